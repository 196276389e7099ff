/*
 * Click action that calls getGamingTime on the user info view, then reports mini_aboard_recharge
 * at normal level.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import com.netease.android.cloudgame.enhance.analysis.ReportLevel

class UserInfoView2(val this_UserInfoView: UserInfoView) : (View) -> Unit {
    override fun invoke(it: View) {
        this_UserInfoView.getGamingTime()
        (EnhanceManager.getCallback() as ReporterImpl).report(ReportLevel.NORMAL, "mini_aboard_recharge")
    }
}
