/*
 * Dismiss listener for the announcement dialog that hides the view's centre-top icon when allRead
 * is true and shows it when false. Nothing changes if the view's bindings or that icon are null.
 */
package app.announcement.ui;

import android.view.View;
import android.widget.ImageView;

import com.netease.android.cloudgame.mini.UserInfoView;

import app.ui.binding2.ToastPanelBinding;

public final class UserInfoDismissListener implements AnnouncementDialog.DismissListener {

    public final UserInfoView userInfoView;

    @Override
    public void onReadStateChanged(boolean allRead) {
        ToastPanelBinding views = userInfoView.getViews();
        if (views != null) {
            ImageView secondaryIcon = views.ivCenterTop;
            if (secondaryIcon != null) {
                secondaryIcon.setVisibility(allRead ? View.GONE : View.VISIBLE);
            }
        }
    }

    public UserInfoDismissListener(UserInfoView userInfoView, boolean unused) {
        this.userInfoView = userInfoView;
    }
}
