/*
 * Parses the announcement response and updates the view on the UI thread. The top-right icon shows
 * when total is positive. The center-top marker shows when any item is unread for the current uid.
 * The popup dialog opens when an unread item has auto-popup on and the view is not gaming. Any
 * exception is logged and leaves the view unchanged.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.zennorio.config.UserCenterPrefs
import app.platform.misc.JsonUtils
import app.session.SessionManager
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements

class AutoPopupAnnouncementsListener(val view: UserInfoView) : SimpleHttp.RawResponseListener {

    override fun onRawResponse(raw: String?) {
        try {
            val items = JsonUtils.gson.fromJson(raw, MicroAnnouncements::class.java)
            // an announcement without an id never counts as read
            val hasNewAnnouncement = items.items?.firstOrNull {
                val id = it.id
                id == null || !UserCenterPrefs.prefs.getBoolean(
                    "KEY_MINI_ANNO_HAS_READ_" + SessionManager.getInstance().uid + "_" + id,
                    false
                )
            } != null
            // Uses the same unread test as above, limited to items with autoPopupSwitch set. For
            // example, an unread item without the switch lights the marker but opens no popup.
            val needPopupAnnouncement = items.items?.firstOrNull {
                val id = it.id
                it.autoPopupSwitch && (id == null || !UserCenterPrefs.prefs.getBoolean(
                    "KEY_MINI_ANNO_HAS_READ_" + SessionManager.getInstance().uid + "_" + id,
                    false
                ))
            } != null

            CGApp.runOnUiThreadBlock {
                view.views?.ivRightTop?.visibility = if (items.total > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                view.views?.ivCenterTop?.visibility = if (hasNewAnnouncement) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (needPopupAnnouncement && !view.gaming) {
                    UserInfoView.showPopupDialog(view, true)
                }
            }
        } catch (e: Exception) {
            NcgLog.errorWithStack("UserInfoView", e)
        }
    }
}
