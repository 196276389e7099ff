/*
 * Drives a PC game screen opened by GameSession.pc and checks its link to the gateway. The checks
 * cover the first auth's token and screen width, the SDP answer, mouse taps, hardware keys and
 * quitting with back. They also cover reconnecting after an ICE failure or a dropped socket, and
 * picture-in-picture keeping the stream running. Keyboard events reuse the device and key builders
 * from MobileSessionTest.
 */
package app.gaming;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.RuntimeActivity;
import com.netease.xy3dminicg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;

import app.game.netstats.GameRuntimeImpl;
import app.game.netstats.PictureInPictureHelper;

/** A PC game's screen against the gateway: its input layer sizes and drives the session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class PcSessionTest {
    /**
     * PC free time only, with no coins field.
     */
    private static final String USER = "{\"pc_free_time_left\":3600}";
    private GameSession session;

    @After
    public void tearDown() {
        if (session != null) session.close();
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void theScreenSizesTheSessionATapClicksAndBackQuitsAndReleasesTheGame() throws Exception {
        session = GameSession.pc("g1", USER);
        assertEquals("t1", session.gateway.auths.get(0).optString("token"));
        // The input layer reports the screen's size, which the stream asks for.
        assertEquals(800, session.gateway.auths.get(0).optInt("w"));
        // The first answer carries at least one ICE candidate line.
        assertTrue(session.gateway.answers.get(0).contains("a=candidate:"));

        InputView input = session.view(R.id.gaming_input_view);
        // A tap on the mouse-only layer at (100, 100); the expected lines start with 100 0 0 and
        // 101 0 0.
        input.mouseOnlyView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        input.mouseOnlyView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        await(() -> session.sent("100 0 0 ") && session.sent("101 0 0 "));

        session.activity().onBackPressed();
        View quit = session.view(R.id.gaming_view_quit_sure);
        await(quit::isShown);
        quit.performClick();
        // Confirming finishes the activity and releases g1 with a DELETE.
        await(() -> session.activity().isFinishing());
        assertTrue(!requests("DELETE", "/api/v2/users/@me/games-playing/g1").isEmpty());
    }

    @Test
    public void aHardwareKeyboardsKeyReachesTheGameAsKeyDownAndUp() throws Exception {
        session = GameSession.pc("g1", USER);
        InputDevice keyboard = MobileSessionTest.device(7, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        session.activity().dispatchKeyEvent(MobileSessionTest.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W, keyboard));
        session.activity().dispatchKeyEvent(MobileSessionTest.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W, keyboard));
        // Each line carries key code 87, the letter W and a trailing 0.
        await(() -> session.sent("104 87 W 0") && session.sent("105 87 W 0"));
    }

    @Test
    public void iceFailureAndADroppedSocketBothReconnectAndAuthenticateAgain() throws Exception {
        session = GameSession.pc("g1", USER);
        ((RuntimeActivity) session.activity()).getPlayer().peerObserver.onIceConnectionChange(PeerConnection.IceConnectionState.FAILED);
        // An ICE failure alone brings a second auth and a second answer.
        await(() -> session.gateway.auths.size() == 2 && session.gateway.answers.size() == 2);

        session.gateway.dropAll();
        await(() -> session.gateway.auths.size() == 3 && session.gateway.answers.size() == 3);
        // Three connections in all, so each reconnect opened a new socket.
        assertEquals(3, session.gateway.connections);
    }

    @Test
    public void pictureInPictureKeepsOnlyTheVideo() throws Exception {
        // The feature is enabled before the session opens, so isPipAvailable sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        session = GameSession.pc("g1", USER);
        SurfaceViewRenderer video = session.view(R.id.video_view);
        assertTrue(PictureInPictureHelper.isPipAvailable(video));
        // Entering with null as the second argument returns true and sets the renderer's flag.
        assertTrue(PictureInPictureHelper.tryEnterPip(video, null));
        assertTrue(video.pictureInPicture);
        // Pausing in picture-in-picture keeps the stream: no stop is scheduled.
        session.controller.pause();
        assertTrue(!((GameRuntimeImpl) session.runtime()).stream.paused);
        // Resumed again so that close pauses, stops and destroys the activity from the resumed
        // state.
        session.controller.resume();
    }
}
