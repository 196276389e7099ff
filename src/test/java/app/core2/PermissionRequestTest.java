/*
 * Tests the permission service end to end under Robolectric. A request made from a screen starts
 * PermissionActivity; the test grants or denies the permission on the shadow application and feeds
 * the result back, and the handle passed to the callback reports the outcome. The second test also
 * checks that a lasting refusal makes the location bridge fail without asking, and that dismissing
 * a refused handle opens the app's settings page.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.netease.android.cloudgame.enhance.utils.PermissionActivity;

import app.platform.misc.AuthResult;
import app.service.ServiceLocator;
import app.service.api.DialogHandle;
import app.service.api.SecurityService;
import app.webview.bridge.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The "permission" service asks through PermissionActivity; the answer comes from Robolectric's shadow. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SecurityService security = ServiceLocator.getService("permission", SecurityService.class);
    /**
     * Each answer the service reports is added here; the tests expect it to be the same handle
     * requestAuth returned.
     */
    private final List<DialogHandle> answers = new ArrayList<>();

    // Asks for the permission from a plain screen; the user's answer is given through the shadow.
    private DialogHandle ask(String permission, boolean allow) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The outcome reaches answers through the callback, once per request.
        DialogHandle request = security.requestAuth(permission, null, answers::add, screen);
        // The service asks by starting an activity, which the shadow records instead of launching,
        // so the test builds PermissionActivity from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(PermissionActivity.class, intent).create().get();
        // Checks that the activity asked the platform for this permission first, through the
        // request the shadow recorded.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (allow) {
            shadowOf(app).grantPermissions(permission);
        } else {
            shadowOf(app).denyPermissions(permission);
        }
        // The grant result is read back from the shadow, so the activity is given the same state
        // the app will later see.
        int result = app.checkSelfPermission(permission);
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{result});
        // The activity is expected to finish itself once it has handed on the answer.
        assertTrue(activity.isFinishing());
        return request;
    }

    @Test
    public void grantedRequestIsReportedGranted() {
        assertFalse(security.isBlocked(Manifest.permission.CAMERA));
        DialogHandle request = ask(Manifest.permission.CAMERA, true);
        assertEquals(List.of(request), answers);
        // After a grant the handle reads enabled and not visible; after a refusal it reads the
        // reverse, as the second test checks.
        assertTrue(request.isEnabled());
        assertFalse(request.isVisible());
        assertTrue(security.isBlocked(Manifest.permission.CAMERA));
    }

    @Test
    public void deniedForGoodStaysBlockedAndOpensSettings() {
        DialogHandle first = ask(Manifest.permission.ACCESS_FINE_LOCATION, false);
        assertFalse(first.isEnabled());
        assertTrue(first.isVisible());
        // "Never ask again" is remembered; the location page then gives up without asking.
        security.clearCache(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(security.isAllowed(Manifest.permission.ACCESS_FINE_LOCATION));
        List<Object> refused = new ArrayList<>();
        AuthResult action = new AuthResult().setOnFailure(refused::add);
        // The location helper gets the service and an action with a failure callback; the refusal
        // lands in refused once before the call returns.
        LocationHelper.requestPermission(security, app, "map", action);
        assertEquals(1, refused.size());

        // Asking again still goes through PermissionActivity and is refused, because the shadow
        // still denies the permission.
        DialogHandle again = ask(Manifest.permission.ACCESS_FINE_LOCATION, false);
        assertFalse(again.isEnabled());
        assertTrue(again.isVisible());
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));

        // Dismissing the refused handle starts the system's app-details settings screen, which the
        // shadow records as the next started activity.
        again.dismiss();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
