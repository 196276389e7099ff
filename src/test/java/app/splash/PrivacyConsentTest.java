/*
 * Robolectric tests for privacy consent. QuickActivity shows a ConfirmDialog overlay: its sure
 * button records consent and runs AppCore's privacy-gated init, and its cancel button finishes the
 * screen. MiniActivity records consent without asking. The init registers
 * ActivityLifecycleTracker.instance on the Application, so counting that entry in the
 * Application's callback list tells how many times the init ran. Before each test, setUp clears
 * AppCore.INSTANCE.privacyAgreed and binds the push service through TestBackend.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.cloudgame.activity.QuickActivity;

import app.core.AppCore;
import app.gaming.keymap.ExtFunctionsKt;
import app.lifecycle.ActivityLifecycleTracker;
import app.network.TestBackend;
import app.session.SessionManager;
import app.ui.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Privacy consent: QuickActivity's protocol overlay and MiniActivity's direct agree both run AppCore's privacy-gated init once. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private Application app;

    @BeforeClass
    public static void startBackend() {
        // One backend serves every test of the class.
        TestBackend.server();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppCore is a process-wide object; each test starts like a fresh install.
        AppCore.INSTANCE.privacyAgreed = false;
        TestBackend.bindPushService();
    }

    @After
    public void tearDown() {
        SessionManager.instance = null;
    }

    // The privacy-gated init registers the activity tracker on the Application; once means one entry.
    private int trackerRegistrations() {
        // Reads the Application's private callback list by reflection and counts entries identical
        // to the tracker instance.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        return (int) callbacks.stream().filter(c -> c == ActivityLifecycleTracker.instance).count();
    }

    // The protocol overlay among the shown dialogs (the sign-in page may show beside it).
    private static ConfirmDialog overlay() {
        // Idles first so a posted dialog is shown, then keeps the last ConfirmDialog in shown
        // order, or null if there is none.
        ShadowLooper.idleMainLooper();
        ConfirmDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog) {
                found = (ConfirmDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void quickActivityOverlayAgreeRunsPrivacyInitOnce() {
        Robolectric.buildActivity(QuickActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Before any tap, neither the stored flag nor AppCore's flag is set.
        assertFalse(ExtFunctionsKt.isPrivacyAgreed(app));
        assertFalse(AppCore.INSTANCE.privacyAgreed);
        ConfirmDialog overlay = overlay();
        assertNotNull(overlay);
        assertTrue(overlay.isShowing());

        overlay.sureButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ExtFunctionsKt.isPrivacyAgreed(app));
        assertTrue(AppCore.INSTANCE.privacyAgreed);
        // One registration means the init ran exactly once on agree.
        assertEquals(1, trackerRegistrations());
        assertFalse(overlay.isShowing());

        // A later launch asks no more and runs the init no second time.
        Robolectric.buildActivity(QuickActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The latest ConfirmDialog is still the first overlay, so the second launch showed no new
        // one.
        assertEquals(overlay, overlay());
        assertEquals(1, trackerRegistrations());
    }

    @Test
    public void quickActivityOverlayDeclineClosesTheScreenWithoutInit() {
        QuickActivity activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Declining finishes the activity and leaves both flags unset and no tracker registered.
        overlay().cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(ExtFunctionsKt.isPrivacyAgreed(app));
        assertFalse(AppCore.INSTANCE.privacyAgreed);
        assertEquals(0, trackerRegistrations());
    }

    @Test
    public void miniActivityAgreesDirectlyAndRunsPrivacyInitOnce() {
        // Two launches; a count of 1 shows the second launch did not run the init again.
        Robolectric.buildActivity(MiniActivity.class).setup();
        Robolectric.buildActivity(MiniActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(ExtFunctionsKt.isPrivacyAgreed(app));
        assertTrue(AppCore.INSTANCE.privacyAgreed);
        assertEquals(1, trackerRegistrations());
    }
}
