/*
 * Click action that, after the logged-in check, shows the game detail ad and reports
 * mini_aboard_play. The callback's Boolean value is not read, so both steps run whenever onChanged
 * is invoked.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.announcement.ui.QuitAccountHelper
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import app.service.api.BooleanCallback
import com.netease.android.cloudgame.enhance.analysis.ReportLevel

class UserInfoView1(val this_UserInfoView: UserInfoView) : (View) -> Unit {
    override fun invoke(it: View) {
        QuitAccountHelper.INSTANCE.proceedIfLoggedIn(
            it.context, object : BooleanCallback {
                override fun onChanged(v: Boolean?) {
                    this_UserInfoView.showGameDetailAd()
                    (EnhanceManager.getCallback() as ReporterImpl).report(ReportLevel.NORMAL, "mini_aboard_play")
                }
            })
    }
}
