/*
 * A splash fragment that inflates its view once and reuses it, wires the server, user center,
 * start and info buttons, and listens to the game launcher's status. On first creation it checks
 * privacy consent. When the overlay service is already showing and consent is missing, it shows
 * the overlay with SplashLoginCallback. When no overlay is showing, it records consent directly.
 * onResume runs checkLogin once consent is settled and requests sensor landscape when in portrait.
 * onDestroy unregisters from the launcher and drops the cached view. Launcher failures are shown
 * as error toasts.
 */
package mini.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.xy3dminicg.R;

import app.core.AppCore;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.service.api.OverlayService;
import app.ui.fragment.BaseMiniFragment;

import app.gaming.keymap.ExtFunctionsKt;

import unnamed.FragmentClickListener;

public final class SplashFragment extends BaseMiniFragment implements GameLauncher.StatusListener {
    /**
     * Login state widget. checkLogin refreshes it, and onPause hides its login prompt.
     */
    public UserInfoView userInfoView;
    /**
     * Cover image, shown in portrait and hidden after a change to any other orientation.
     */
    public View coverView;
    /**
     * Holds the overlay service only if its overlay was showing when the view was created, and
     * null otherwise. onResume treats null as no consent gate.
     */
    public OverlayService loginManager;

    /**
     * Cached inflated view, returned by later onCreateView calls. It is cleared in onDestroy, not
     * in onDestroyView.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NcgLog.verbose("MiniFragment", "onCreateView");
        // Returning the cached view skips all wiring below, so the fragment joins the launcher's
        // listeners once per inflation.
        if (rootView != null) {
            return rootView;
        }
        // The service is kept only when its overlay is currently showing.
        loginManager = ServiceLocator.get(OverlayService.class).isShowing() ? ServiceLocator.get(OverlayService.class) : null;
        rootView = inflater.inflate(R.layout.splash_activity, container, false);
        if (loginManager != null) {
            if (!ExtFunctionsKt.isPrivacyAgreed(getContext())) {
                if (null != loginManager) {
                    loginManager.showOverlay(getMiniActivity(), new SplashLoginCallback(this));
                }
            }
        } else {
            // With no overlay showing there is no consent prompt, so consent is recorded at once
            // and the app core is notified.
            if (!ExtFunctionsKt.isPrivacyAgreed(getContext())) {
                ExtFunctionsKt.setPrivacyAgreed(getMiniActivity());
                AppCore.INSTANCE.onPrivacyAgreed();
            }
        }

        userInfoView = rootView == null ? null :
                rootView.findViewById(R.id.app_user_info);

        coverView = rootView == null ? null :
                rootView.findViewById(R.id.app_cover);

        View btnServer = rootView == null ? null :
                rootView.findViewById(R.id.app_server);
        if (null != btnServer) {
            // FragmentClickListener serves both the server and the info buttons, told apart by the
            // first argument: 0 here, 1 below.
            btnServer.setOnClickListener(new FragmentClickListener(0, this));
        }
        View btnUserCenter = rootView == null ? null :
                rootView.findViewById(R.id.app_user_center);
        if (null != btnUserCenter) {
            btnUserCenter.setOnClickListener(UserCenterClickListener.INSTANCE);
        }
        TextView bottomTip = rootView == null ? null :
                rootView.findViewById(R.id.app_text);
        View next = rootView == null ? null :
                rootView.findViewById(R.id.app_start);
        if (null != next) {
            // Gets the bottom text view so it can show a status message when a launch starts.
            next.setOnClickListener(new StartClickListener(bottomTip));
        }
        View infoPage = rootView == null ? null :
                rootView.findViewById(R.id.app_info);
        if (null != infoPage) {
            infoPage.setOnClickListener(new FragmentClickListener(1, this));
        }

        ((GameLauncher.DefaultLauncher) GameLauncher.instance).statusListeners.add(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        NcgLog.verbose("MiniFragment", "onDestroy");
        ((GameLauncher.DefaultLauncher) GameLauncher.instance).statusListeners.remove(this);
        if (userInfoView != null) {
            userInfoView.cancelAutoRecover();
        }
        // Dropping the cached view means the next onCreateView inflates and wires a fresh one.
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        NcgLog.verbose("MiniFragment", "onResume");
        super.onResume();
        // 若未同意隐私协议，不触发检查登录
        if (null == loginManager || ExtFunctionsKt.isPrivacyAgreed(getContext())) {
            checkLogin();
        }
        // 检测当前设备方向
        Activity activity = getActivity();
        if (activity != null) {
            // Portrait triggers a request for sensor-driven landscape, which can itself cause the
            // configuration change handled below.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!"portrait".equals("sensorLandscape")) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        NcgLog.verbose("MiniFragment", "onPause");
        super.onPause();
        if (null != userInfoView) {
            // The prompt stays hidden until checkLogin refreshes the widget on resume.
            userInfoView.setGoLoginVisible(false);
        }
    }

    public final void checkLogin() {
        // Replays the activity-created event to the lifecycle tracker, refreshes the user widget,
        // and sends a login report when no session is logged in. It runs from onResume and after
        // consent in SplashLoginCallback.
        ActivityLifecycleTracker.instance.onActivityCreated(getMiniActivity(), null);
        if (null != userInfoView) {
            userInfoView.refresh();
        }
        if (!SessionManager.getInstance().isLoggedIn()) {
            ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.NORMAL, "mini_login");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (null != coverView) {
            // A null configuration counts as not portrait, so the cover is hidden.
            if ((newConfig != null) && (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
                coverView.setVisibility(View.VISIBLE);
            } else {
                // Hiding is posted to the view's message queue rather than done at once, so it
                // runs after the current configuration callback finishes.
                coverView.post(new HideViewTask(coverView));
            }
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStatusChanged(GameLauncher.LauncherStatus launcherStatus, int errorCode, GameLauncher.StatusInfo statusInfo) {
        NcgLog.infoTagged("MiniFragment", "onGameLauncherStatus " + launcherStatus);
        // Acts only on FAIL with status info whose own status is not QUEUING. It then shows the
        // info's message as an error toast, unless the message is empty or the error code is 1208,
        // which shows nothing.
        if ((launcherStatus == GameLauncher.LauncherStatus.FAIL) && (statusInfo != null)
                && (statusInfo.status != GameLauncher.LauncherStatus.QUEUING)) {
            if (statusInfo.errorCode == 1208) {

            } else {
                if (!TextUtils.isEmpty(statusInfo.message)) {
                    ExtFunctionsKt.showErrorToastText(statusInfo.message);
                }
            }
        }
    }
}
