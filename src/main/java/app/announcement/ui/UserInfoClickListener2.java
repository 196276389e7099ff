/*
 * On a click, opens the popup dialog of the UserInfoView it holds by calling showPopupDialog with
 * false; the clicked view itself is not used.
 */
package app.announcement.ui;

import android.view.View;

import com.netease.android.cloudgame.mini.UserInfoView;

public final class UserInfoClickListener2 implements View.OnClickListener {
    public final UserInfoView view;

    public UserInfoClickListener2(UserInfoView userInfoView) {
        this.view = userInfoView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View clickedView) {
        UserInfoView.Companion.showPopupDialog(this.view, false);
    }
}
