/*
 * Forwards each user-info value the observed source emits, null included, straight to the view's
 * updateUserInfo method.
 */
package app.announcement.ui;

import androidx.lifecycle.Observer;

import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public final class UserInfoObserver implements Observer<UserInfoResponse> {
    public final UserInfoView view;

    @Override
    public void onChanged(UserInfoResponse it2) {
        this.view.updateUserInfo(it2);
    }

    public UserInfoObserver(UserInfoView userInfoView) {
        this.view = userInfoView;
    }
}
