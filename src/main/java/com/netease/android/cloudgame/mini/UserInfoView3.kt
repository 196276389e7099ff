/*
 * Click action that shows the user info view's confirmation dialog, then reports
 * mini_aboard_logout at normal level. The report does not wait for the dialog's answer.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import com.netease.android.cloudgame.enhance.analysis.ReportLevel

class UserInfoView3(val this_UserInfoView: UserInfoView) : (View) -> Unit {
    override fun invoke(it: View) {
        UserInfoView.showConfirmationDialog(this_UserInfoView)
        (EnhanceManager.getCallback() as ReporterImpl).report(ReportLevel.NORMAL, "mini_aboard_logout")
    }
}
