/*
 * Click action that runs the account check with the view's dialog listener. It uses the context
 * passed in, not the clicked view's, and reports mini_login_click right after, whatever the check
 * does.
 */
package com.netease.android.cloudgame.mini

import android.content.Context
import android.view.View
import app.announcement.ui.QuitAccountHelper
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import com.netease.android.cloudgame.enhance.analysis.ReportLevel

class UserInfoView4(val this_UserInfoView: UserInfoView, val context: Context) : (View) -> Unit {
    override fun invoke(it: View) {
        QuitAccountHelper.INSTANCE.checkAndProceed(context, this_UserInfoView.dialogListener)
        (EnhanceManager.getCallback() as ReporterImpl).report(ReportLevel.NORMAL, "mini_login_click")
    }
}
