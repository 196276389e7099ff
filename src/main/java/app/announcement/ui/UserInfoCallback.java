/*
 * Success callback for a user-info request: it casts the result to UserInfoResponse and hands it
 * to the view so it can update its help icon.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public final class UserInfoCallback implements SimpleHttp.SuccessCallback {

    public final UserInfoView userInfoView;

    @Override
    public void onSuccess(final Object result) {
        UserInfoResponse userInfo = (UserInfoResponse) result;
        this.userInfoView.updateHelpIcon(userInfo);
    }

    public UserInfoCallback(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }
}
