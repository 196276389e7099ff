/*
 * Drives a mobile game hosted on the home screen, opened by GameSession.mobile, and checks what
 * reaches the gateway and the back end. The inputs covered are touches, keyboard keys, gamepad
 * buttons and stick, the back-key quit dialog, a close sent by the gateway, start-up requests and
 * a screenshot command. device and key build hardware events as the platform would deliver them:
 * the device is registered with the input manager and attached to each event. Results are read
 * through GameSession.sent, which matches recorded gateway input lines by prefix, and through the
 * test back end's request log.
 */
package app.gaming;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.xy3dminicg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.network.TestBackend;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.SimpleDialog;

/** A mobile game opened from its accepted ticket: the screen's own views against the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class MobileSessionTest {
    /**
     * Mobile free time and coins; GameSession.mobile adds the gateway and the game being played
     * before serving it.
     */
    private static final String USER = "{\"free_time_left\":3600,\"coins\":0}";
    private GameSession session;

    @After
    public void tearDown() {
        // Closes the hosted game fragment and the gateway, and clears the sign-in for the next
        // test.
        if (session != null) session.close();
    }

    /** An input device of the given sources, known to the input manager as a device would be. */
    static InputDevice device(int id, int sources, int keyboardType) {
        // The name is built from the id, so 7 gives dev7; sources and keyboard type come from the
        // caller, and the device is marked external.
        InputDevice device = new InputDevice.Builder().setId(id).setName("dev" + id).setSources(sources)
                .setKeyboardType(keyboardType).setExternal(true).build();
        InputManager manager = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        // Registering it with the shadow input manager lets a lookup of the device by id find it.
        shadowOf(manager).addInputDevice(device);
        return device;
    }

    static KeyEvent key(int action, int code, InputDevice device) {
        long now = SystemClock.uptimeMillis();
        // A null device gives device id 0, as for the back key below; repeat count and meta state
        // are 0.
        KeyEvent event = new KeyEvent(now, now, action, code, 0, 0, device == null ? 0 : device.getId(), 0);
        // Attaching the device to the shadow makes getDevice return it directly.
        shadowOf(event).setDevice(device);
        return event;
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void aTapAndAKeyReachTheGatewayAsInput() throws Exception {
        session = GameSession.mobile(USER);
        // The gateway's first auth carries the token t1 that GameSession saved at sign-in.
        assertEquals("t1", session.gateway.auths.get(0).optString("token"));
        View input = session.view(R.id.gaming_mobile_input_view);
        // DOWN then UP at (10, 10) on the input view, followed by an A key from a keyboard; the
        // wait looks for both touch lines and a 104 65 line.
        input.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        input.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        InputDevice keyboard = device(7, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        session.activity().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, keyboard));
        await(() -> session.sent("1 ") && session.sent("3 ") && session.sent("104 65 "));
    }

    @Test
    public void padButtonsAndTheStickReachTheGatewayAsPadInput() throws Exception {
        session = GameSession.mobile(USER);
        // Gamepad and joystick sources with a non-alphabetic keyboard type.
        InputDevice pad = device(8, InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK, InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        session.activity().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, pad));
        // Only B's release is sent, not its press.
        session.activity().dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B, pad));
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 1f);
        // One pointer with AXIS_X at 1 and Y unset, with source joystick and the pad's device id.
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, pad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
        shadowOf(stick).setDevice(pad);
        session.activity().dispatchGenericMotionEvent(stick);
        // Axis values are sent with eight decimals: X of 1 becomes 1.00000000 and the unset Y
        // becomes 0.00000000.
        await(() -> session.sent("112 0 0 0") && session.sent("114 0 0 1") && session.sent("113 0 1 1.00000000 0.00000000"));
        // The pad's buttons must not also produce a 104 line with code 0.
        assertFalse(session.sent("104 0 "));
    }

    @Test
    public void backOpensTheQuitDialogAndQuittingReleasesTheGame() throws Exception {
        session = GameSession.mobile(USER);
        // Back has no device; the dialog is read only after both DOWN and UP.
        session.activity().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, null));
        session.activity().dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, null));
        SimpleDialog quit = (SimpleDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.sureButton.performClick();
        // Confirming releases m1 on the back end with a DELETE of the game being played.
        await(() -> !requests("DELETE", "/api/v2/users/@me/games-playing/m1").isEmpty());
    }

    @Test
    public void outOfPlayTimeShowsItsNoticeAndItsButtonClosesTheGame() throws Exception {
        session = GameSession.mobile(USER);
        // A close with code 403 from the gateway must end in the timeout reason.
        session.gateway.sendClose(403);
        // view returns null until the quit layout exists, so the wait checks for that first.
        await(() -> session.view(R.id.gaming_view_quit_sure) != null && session.view(R.id.gaming_view_quit_sure).isShown());
        TextView notice = session.view(R.id.gaming_view_quit_no_title_message);
        assertTrue(notice.isShown());
        assertEquals(session.activity().getString(R.string.gaming_quit_reason_timeout), notice.getText().toString());
        session.view(R.id.gaming_view_quit_sure).performClick();
        // The home screen closes the game it hosts.
        await(() -> session.view(R.id.gaming_mobile_input_view) == null);
    }

    @Test
    public void theScreenAsksForTheSettingsAndTheRemainingTime() throws Exception {
        session = GameSession.mobile(USER);
        await(() -> !requests("GET", "/api/v2/users/@me/games/m1/common_settingV2").isEmpty()
                && !requests("GET", "/api/v2/game_time_remain").isEmpty());
    }

    @Test
    public void aScreenshotCommandFromTheGatewaySavesTheImage() throws Exception {
        session = GameSession.mobile(USER);
        // Storage write permission is granted before the command arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] image = "JFIF-shot-bytes".getBytes(StandardCharsets.UTF_8);
        // The body is served as text; these bytes are ASCII, so the UTF-8 round trip keeps them
        // equal for the final comparison.
        TestBackend.serve("GET", "/shots/1.jpg", new String(image, StandardCharsets.UTF_8));
        // The dialog shown before the command is kept so that a newly shown one can be told apart
        // from it.
        Dialog before = ShadowDialog.getLatestDialog();
        session.gateway.sendCommand("17 " + TestBackend.server().baseUrl() + "/shots/1.jpg");
        // The first screenshot asks whether to save it.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads is listed only after a broadcast has been sent, so the saved file is read
        // after that point.
        await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        File[] saved = dir.listFiles((d, name) -> name.startsWith("ncg_image_") && name.endsWith(".jpg"));
        // Exactly one ncg_image_*.jpg file must be in Downloads, holding the served bytes.
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
    }
}
