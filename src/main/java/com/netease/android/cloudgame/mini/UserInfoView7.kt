/*
 * Click action that hides the right-center flag, and does nothing while views is null.
 */
package com.netease.android.cloudgame.mini

import android.view.View

class UserInfoView7(val this_UserInfoView: UserInfoView) : (View) -> Unit {
    override fun invoke(it: View) {
        this_UserInfoView.views?.llRightCenterFlag?.visibility = View.GONE
    }
}
