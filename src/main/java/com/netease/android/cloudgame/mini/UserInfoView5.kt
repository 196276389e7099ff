/*
 * Click action that starts an upgrade check for the clicked view's activity, passing true.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.gaming.keymap.ExtFunctionsKt

class UserInfoView5(val this_UserInfoView: UserInfoView) : (View) -> Unit {
    override fun invoke(it: View) {
        this_UserInfoView.upgradeManager.checkUpgrade(ExtFunctionsKt.getActivity(it), true, null)
    }
}
