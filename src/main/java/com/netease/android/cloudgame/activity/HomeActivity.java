/*
 * Hosts game screens as fragments inside one activity instead of separate activities, starting
 * with a splash fragment on a fresh launch. It subscribes to the global event bus for IntentHolder
 * events. Events aimed at MobileActivity or the ACG activity are cancelled, and the matching
 * fragment is opened instead. Most lifecycle and result callbacks are forwarded to a presenter
 * that LoginService creates; the presenter may be null, so every forward checks it. A
 * TicketResponse extra in the launching intent or in a later one is handed to TicketService by
 * posting a QueueDialogTask on the container layout.
 */
package com.netease.android.cloudgame.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.cloudgame.gaming.MobileActivity;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.gaming.launch.MobileFragment;
import app.gaming.launcher.IntentHolder;
import app.lifecycle.FragmentLifecycleLogger;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.session.ui.BaseFragmentActivity;
import app.service.api.ActivityLifecycle;
import app.service.api.LoginService;
import app.ui.fragment.BaseMiniFragment;
import mini.splash.SplashFragment;
import app.gaming.keymap.ExtFunctionsKt;

import java.io.Serializable;
import java.util.List;

public final class HomeActivity extends BaseFragmentActivity {
    /**
     * Stays null only when privacy is not agreed, no user is logged in, and the login
     * implementation is M_PAY; see onCreate.
     */
    public ActivityLifecycle presenter;

    /**
     * Handles events published under "real start game". It marks the events it takes over as
     * cancelled. Events for any other target class return without touching the event.
     */
    @Subscribe("real start game")
    public final void on(final IntentHolder event) {
        BaseMiniFragment fragment = null;
        ComponentName component = event.intent.getComponent();
        // An intent with no component gives a null class name, which matches neither branch, so
        // the method returns.
        String className = component != null ? component.getClassName() : null;
        if (TextUtils.equals(MobileActivity.class.getName(), className)) {
            event.cancelled = true;
            Intent request = event.intent;
            MobileFragment mobileFragment = new MobileFragment();
            Bundle bundle = new Bundle();
            // Only the "request" extra is carried into the fragment arguments; other extras on the
            // intent are not passed on.
            bundle.putSerializable("request", request.getSerializableExtra("request"));
            mobileFragment.setArguments(bundle);
            fragment = mobileFragment;
        } else if (TextUtils.equals("com.netease.android.cloudgame.plugin.acg.ACGActivity", className)) {
            event.cancelled = true;
            // The intent's extras go to the "/acg/ACGFragment" route. The navigation result may be
            // null or something other than a fragment.
            Object navigation = ARouter.getInstance().build("/acg/ACGFragment")
                .with(event.intent.getExtras()).navigation();
            // Any result that is not a BaseMiniFragment is treated as null. The branch then
            // returns with the event already marked cancelled.
            if (!(navigation instanceof BaseMiniFragment)) {
                navigation = null;
            }
            BaseMiniFragment baseMiniFragment = (BaseMiniFragment) navigation;
            if (baseMiniFragment == null) {
                return;
            }
            fragment = baseMiniFragment;
        } else {
            return;
        }
        openFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a launcher MAIN intent reaches an instance that is not the task root, this instance
        // finishes, so the existing task's home is used instead of a second one.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                TextUtils.equals(Intent.ACTION_MAIN, intent.getAction())) {
                finish();
                return;
            }
        }
        ExtFunctionsKt.hideSystemUi(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            // SHORT_EDGES lets the window draw into the display cutout on the short edges. The
            // attribute exists from API 28, hence the version check.
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            Window window2 = getWindow();
            window2.setAttributes(attr);
        }

        // Passing true also logs lifecycle events of child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycleLogger(), true);
        // Without privacy agreement, the presenter is created only for a logged-in user or a login
        // implementation other than M_PAY. With agreement it is always created.
        if (!ExtFunctionsKt.isPrivacyAgreed(this)) {
            SessionManager accountPrefUtil = SessionManager.getInstance();
            if (accountPrefUtil.isLoggedIn() ||
                ServiceLocator.get(LoginService.class).getLoginImpl() != LoginImpl.M_PAY) {
                presenter = ServiceLocator.get(LoginService.class).createLoginPage(this);
            }
        } else {
            presenter = ServiceLocator.get(LoginService.class).createLoginPage(this);
        }
        // On recreation the fragment manager restores the existing fragments, so the splash is
        // added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            openFragment(new SplashFragment());
        }

        ((EventBusImpl) EventBuses.global).register(this);
        // A ticket that creates the home (another launcher entry ran) is taken as the running home takes it.
        Serializable ticket = getIntent().getSerializableExtra("ticket");
        if (ticket instanceof TicketResponse) {
            // Posting to the container layout defers the ticket handling until the current
            // onCreate pass has finished.
            containerLayout.post(new QueueDialogTask((TicketResponse) ticket, this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // An empty fragment list ends the method after the presenter has been notified.
        if (fragments.size() == 0) {
            return;
        }
        for (Fragment it : fragments) {
            // Only visible BaseMiniFragment instances receive the permission result; hidden ones
            // are skipped. The instanceof check already excludes null.
            if (it != null && it instanceof BaseMiniFragment && ((BaseMiniFragment) it).isVisible()) {
                it.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is told after the default back handling has run.
        super.onBackPressed();
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent(intent);
        }

        // A ticket can also arrive on an intent delivered to the already-running instance. It is
        // queued the same way as in onCreate, but only when the container layout exists.
        TicketResponse ticketResponse = null;
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("ticket");
            if (serializable instanceof TicketResponse) {
                ticketResponse = (TicketResponse) serializable;
            }
        }
        if (ticketResponse != null && containerLayout != null) {
            containerLayout.post(new QueueDialogTask(ticketResponse, this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {

        ((EventBusImpl) EventBuses.global).unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (presenter != null) {
            presenter.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Returns the fixed tag string that QueueDialogTask calls before logging.
     */
    public static final String getTag() {
        return "HomeActivity";
    }
}
