/*
 * Starts automatic upgrade checks when matching screens appear. Activities are matched in
 * onActivityCreated by the prefix of their runtime class name, and fragments in
 * onFragmentPreAttached by being a GameFragmentMarker. Each match sets upgradeCheckPending and
 * then hands an activity to the shared UpgradeController through checkUpgradeDefaults$default,
 * which runs checkUpgrade as a non-manual check with no callback. The other activity lifecycle
 * callbacks do nothing.
 */
package app.announcement.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.gaming.keymap.ExtFunctionsKt;
import app.session.ui.GameFragmentMarker;

public final class ActivityWatcher extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set to true just before each check this class starts; no code in this file resets it.
     */
    public boolean upgradeCheckPending;
    public final UpgradeController controller;
    public boolean enabled;

    public ActivityWatcher(UpgradeController upgradeController) {
        this.controller = upgradeController;
        this.enabled = true;
    }

    // Checks for an upgrade whenever a game activity is created.
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        boolean isZennoRioActivity = false;
        if (!(activity instanceof Activity)) {
            activity = null;
        }
        if (activity != null) {
            // Matching uses startsWith on the runtime class name, so a nested class such as
            // GameActivity$Inner, or a name like GameActivity2 in the same package, also counts.
            if (activity.getClass().getName().startsWith("com.netease.android.cloudgame.gaming.GameActivity") || activity.getClass().getName().startsWith("com.netease.android.cloudgame.gaming.RuntimeActivity") || activity.getClass().getName().startsWith("com.netease.android.cloudgame.gaming.MobileActivity")) {
                isZennoRioActivity = true;
            }
            // Any of the six name checks passing starts a check. The first three also set
            // isZennoRioActivity.
            if (isZennoRioActivity || activity.getClass().getName().startsWith("com.netease.privilin.HMPlayActivity") || activity.getClass().getName().startsWith("com.netease.redfinger.RFPlayActivity") || activity.getClass().getName().startsWith("com.netease.android.cloudgame.plugin.acg.ACGActivity")) {
                this.upgradeCheckPending = true;
                // Mask 4 leaves bit 2 clear, so the false passed here is kept and the check runs
                // as automatic. The created activity becomes the controller's activity and dialog
                // host.
                UpgradeController.checkUpgradeDefaults$default(this.controller, activity, false, null, 4);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
        // A null fragment or context makes the Kotlin parameter check throw, so the method returns
        // normally only when both are non-null.
        if (fragment == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "f");
            throw null;
        } else if (context != null) {
            boolean isGameFragment = fragment instanceof GameFragmentMarker;
            if (isGameFragment) {
                this.upgradeCheckPending = true;
                // The activity comes from getActivity on the context. If that is null,
                // checkUpgrade still stores it but sends no request.
                UpgradeController.checkUpgradeDefaults$default(this.controller, ExtFunctionsKt.getActivity(context), false, null, 4);
            }
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }
}
