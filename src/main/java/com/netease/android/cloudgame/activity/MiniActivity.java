/*
 * A splash-style activity that accepts privacy on the user's behalf when it is not yet agreed,
 * then calls AppCore.onPrivacyAgreed. It adds itself to the default GameLauncher's status
 * listeners in onCreate and removes itself in onDestroy. Launcher failures arrive through
 * onStatusChanged and appear as error toasts. The cover view follows screen orientation, and each
 * of the three View-taking methods forwards to a shared service or dialog helper.
 */
package com.netease.android.cloudgame.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.xy3dminicg.R;

import app.core.AppCore;
import app.ui.dialog2.BaseDialog2;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.xlog.NcgLog;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.session.ui.BaseActivity;
import app.service.api.LoginService;
import app.service.api.ProtocolService;
import app.gaming.keymap.ExtFunctionsKt;

public final class MiniActivity extends BaseActivity implements GameLauncher.StatusListener {
    /**
     * Shown in portrait orientation and hidden in any other orientation; see
     * onConfigurationChanged.
     */
    public View coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same rule as HomeActivity: a launcher MAIN intent reaching an instance that is not the
        // task root finishes it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                TextUtils.equals(Intent.ACTION_MAIN, intent.getAction())){
                finish();
                return;
            }
        }
        ExtFunctionsKt.hideSystemUi(this);
        // The agreement flag is set directly with no dialog, and AppCore is notified only when the
        // flag was not set before.
        if (!ExtFunctionsKt.isPrivacyAgreed(this)) {
            ExtFunctionsKt.setPrivacyAgreed(this);
            AppCore.INSTANCE.onPrivacyAgreed();
        }
        setContentView(R.layout.splash_activity);
        coverView = findViewById(R.id.app_cover);
        ((GameLauncher.DefaultLauncher) GameLauncher.instance).statusListeners.add(this);
        // The login page object returned here is not kept, unlike HomeActivity's presenter.
        ServiceLocator.get(LoginService.class).createLoginPage(this);

        ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.URGENT, "mini_open_app");
        // "mini_login" is reported only when no user is logged in; "mini_open_app" is reported on
        // every create that gets this far.
        if (!SessionManager.getInstance().isLoggedIn()){
            ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.NORMAL, "mini_login");
        }
    }

    @Override
    public void onDestroy() {
        ((GameLauncher.DefaultLauncher) GameLauncher.instance).statusListeners.remove(this);
        super.onDestroy();
    }

    public final void server(View view) {
        BaseDialog2.reset();
    }

    public final void userCenter(View view) {
        ServiceLocator.get(LoginService.class).release();
    }

    public final void vip(View view) {
        // showProtocol gets a null argument plus the shared no-op callback and the cancel-logging
        // callback.
        ServiceLocator.get(ProtocolService.class).showProtocol(this, null,
            PayCallback.DEFAULT_CALLBACK, PayCallback.CANCEL_CALLBACK);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStatusChanged(GameLauncher.LauncherStatus status, int reason,
                                               GameLauncher.StatusInfo statusInfo) {
        NcgLog.infoTagged("SplashActivity", "onGameLauncherStatus " + status);
        // A toast appears only for FAIL with a status info that is not QUEUING, an error code
        // other than 1208, and a non-empty message.
        if (status == GameLauncher.LauncherStatus.FAIL && statusInfo != null &&
            (statusInfo.status != GameLauncher.LauncherStatus.QUEUING) ) {
            if (statusInfo.errorCode != 1208 &&  !TextUtils.isEmpty(statusInfo.message)) {
                ExtFunctionsKt.showErrorToastText(statusInfo.message);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View view = coverView;
        if (view != null) {
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. The cover is shown at once,
            // while hiding is posted to the view's queue so it happens after the current message.
            if (newConfig != null && newConfig.orientation == 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.post(() -> view.setVisibility(View.GONE));
            }
        }
    }
}
