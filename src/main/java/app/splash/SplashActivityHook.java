package app.splash;

import android.app.Activity;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;

import app.gaming.keymap.ExtFunctionsKt;
import app.service.api.DoneCallback;
import app.service.api.OverlayService;
import app.ui.dialog.ConfirmDialog;

/**
 * The protocol ("protocol" service): until the user has agreed to the user agreement and privacy
 * policy it is showing, and its overlay asks for that agreement. Agreeing runs the callback;
 * declining closes the screen.
 */
public final class SplashActivityHook implements OverlayService {
    @Override
    public boolean isShowing() {
        return !ExtFunctionsKt.isPrivacyAgreed(CGApp.getApplication());
    }

    @Override
    public void showOverlay(Activity activity, DoneCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.titleText = activity.getString(R.string.mini_game_info_user_agreement);
        dialog.messageText = activity.getString(R.string.mini_game_info_privacy_policy);
        dialog.sureText = activity.getString(R.string.common_agree);
        dialog.sureListener = view -> callback.onDone();
        dialog.cancelText = activity.getString(R.string.common_cancel);
        dialog.cancelListener = view -> activity.finish();
        dialog.cancelable = false;
        dialog.show();
    }
}
