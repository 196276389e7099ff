/*
 * Runs when the consent overlay completes. It records privacy consent and notifies the app core.
 * When the login service uses the M_PAY implementation and the host is a HomeActivity, it also
 * creates the login page presenter, stores it on the activity, and calls its onStart and then
 * onResume. It finishes with the fragment's checkLogin, so the user widget reflects the new state.
 */
package mini.splash;

import androidx.fragment.app.FragmentActivity;

import com.netease.android.cloudgame.activity.HomeActivity;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

import app.core.AppCore;
import app.service.ServiceLocator;
import app.service.api.ActivityLifecycle;
import app.service.api.DoneCallback;
import app.service.api.LoginService;

import app.gaming.keymap.ExtFunctionsKt;

public final class SplashLoginCallback implements DoneCallback {
    public final SplashFragment fragment;

    public SplashLoginCallback(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        ExtFunctionsKt.setPrivacyAgreed(this.fragment.getMiniActivity());
        AppCore.INSTANCE.onPrivacyAgreed();
        if (ServiceLocator.get(LoginService.class).getLoginImpl() == LoginImpl.M_PAY) {
            FragmentActivity activity = this.fragment.requireActivity();
            // Any host other than HomeActivity yields null here, which skips presenter setup but
            // still reaches checkLogin.
            HomeActivity homeActivity = (HomeActivity) (!(activity instanceof HomeActivity) ? null : activity);
            if (homeActivity != null) {
                ActivityLifecycle presenter = ServiceLocator.get(LoginService.class).createLoginPage(this.fragment.requireActivity());
                homeActivity.presenter = presenter;
                if (homeActivity.presenter != null) {
                    presenter = homeActivity.presenter;
                    presenter.onStart();
                }

                if (homeActivity.presenter != null) {
                    presenter = homeActivity.presenter;
                    presenter.onResume();
                }
            }
        }

        this.fragment.checkLogin();
    }
}
