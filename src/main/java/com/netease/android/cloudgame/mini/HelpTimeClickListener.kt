/*
 * Click handler that shows an acknowledge-only dialog. By isHelpPayTime it picks either the
 * pay-time or the subscribe-time title and content keys from the mini config section.
 */
package com.netease.android.cloudgame.mini

import android.text.Html
import android.view.View
import app.announcement.ui.MiniDialogFragment
import app.zennorio.config.MiniV1Config

class HelpTimeClickListener(val isHelpPayTime: Boolean) : View.OnClickListener {
    override fun onClick(view: View) {
        // The content's newlines become <br/> before Html.fromHtml, which would otherwise treat
        // them as plain whitespace. For example, "a\nb" renders on two lines.
        MiniDialogFragment.companion.showIKnowDialog(
            if (isHelpPayTime) {
                MiniV1Config.instance.getNonEmptyString(
                    "mini",
                    "help_pay_time_title",
                    ""
                )
            } else {
                MiniV1Config.instance.getNonEmptyString(
                    "mini",
                    "help_subscribe_time_title",
                    ""
                )
            },
            Html.fromHtml(
                MiniV1Config.instance.getNonEmptyString(
                    "mini",
                    if (isHelpPayTime) {
                        "help_pay_time_content"
                    } else {
                        "help_subscribe_time_subscribe"
                    },
                    ""
                ).replace("\n", "<br/>")
            ),
            view.context
        )
    }
}
