/*
 * Decides from a boolean result whether the user-info view enters its gaming state: it turns on
 * only when the value is TRUE and the mini popup limit switch is enabled, which defaults to false.
 * When it turns on, a pending auto-recover is cancelled, the recover task is posted to run after
 * 15 seconds, and the game detail ad is shown.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.mini.UserInfoView;

import kotlin.jvm.internal.Intrinsics;
import app.zennorio.config.MiniV1Config;
import app.service.api.BooleanCallback;

public final class UserInfoPopupCallback implements BooleanCallback {

    public final UserInfoView userInfoView;

    @Override
    public void onChanged(final Boolean value) {
        // A null value is not equal to TRUE, so it leaves the popup off.
        final boolean isTrue = Intrinsics.areEqual(value, Boolean.TRUE);
        boolean showPopup = false;

        if (isTrue && MiniV1Config.instance.getBoolean("mini", "new_user_personal_center_popup_limit_switch", false)) {
            showPopup = true;
        }

        final UserInfoView it = this.userInfoView;
        it.setGaming(showPopup);
        if (showPopup) {
            it.cancelAutoRecover();
            CGApp.getMainHandler().postDelayed(this.userInfoView.getAutoRecoverTask(), 15000L);
            this.userInfoView.showGameDetailAd();
        }
    }

    public UserInfoPopupCallback(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }
}
