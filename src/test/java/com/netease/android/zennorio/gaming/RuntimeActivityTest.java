package com.netease.android.zennorio.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import app.game.netstats.GameQuitHelper;
import app.game.netstats.GameRuntimeImpl;
import app.game.netstats.PictureInPictureHelper;
import app.gaming.mouse.MouseHelper;
import backend.StandInServer;
import gateway.GatewayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The PC session on RuntimeActivity against the stand-in gateway and back end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class RuntimeActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private GatewayServer gateway;
    private StandInServer backend;
    private ActivityController<RuntimeActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.launch();
        backend = app.network.TestBackend.server();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        gateway.shutdown();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the game screen with a request for the stand-in gateway, as the launch flow does. */
    private RuntimeActivity open() throws Exception {
        RuntimeRequest request = RuntimeRequest.create(new JSONObject()
                .put("gamecode", "g1").put("uid", "u1").put("token", "t1")
                .put("gateway", gateway.url()).put("quality", "high")
                .put("width", 1280).put("height", 720), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuntimeActivity.class)
                .putExtra("request", request);
        controller = Robolectric.buildActivity(RuntimeActivity.class, intent).setup().visible();
        RuntimeActivity activity = controller.get();
        // The input layer reports the screen size, which lets the session connect.
        activity.get().getResolutionHandler().onSizeChanged(800, 450);
        await(() -> gateway.inputs.contains("115 0 0") && !gateway.answers.isEmpty());
        return activity;
    }

    private boolean sent(String prefix) {
        return gateway.inputs.stream().anyMatch(s -> s.startsWith(prefix));
    }

    @Test
    public void pcSessionAuthenticatesAnswersPlaysAndReleasesControlOnQuit() throws Exception {
        RuntimeActivity activity = open();
        GameRuntimeImpl runtime = (GameRuntimeImpl) activity.get();
        assertEquals("t1", gateway.auths.get(0).optString("token"));
        assertEquals(800, gateway.auths.get(0).optInt("w"));
        assertTrue(gateway.answers.get(0).contains("a=candidate:"));

        activity.keyEventDispatcher.onKeyEvent(runtime, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
        View video = activity.findViewById(com.netease.xy3dminicg.R.id.video_view);
        runtime.sendInput(100, 0, 0, MouseHelper.toCursorX(video.getRight()), MouseHelper.toCursorY(video.getTop()), 0);
        await(() -> sent("104 ") && sent("100 0 0 "));
        assertTrue(gateway.inputs.contains("100 0 0 65535 0 0"));

        AtomicReference<Data> reply = new AtomicReference<>();
        runtime.sendQuality("low", reply::set);
        await(() -> reply.get() != null);
        assertTrue(reply.get() instanceof ResultData);
        assertEquals("low", gateway.qualities.get(0));

        new GameQuitHelper.QuitConfirmListener(runtime, activity).onClick(video);
        await(activity::isFinishing);
        assertTrue(backend.requests().stream().anyMatch(r ->
                "DELETE".equals(r.method) && r.path.equals("/api/v2/users/@me/games-playing/g1")));
    }

    @Test
    public void iceFailureAndADroppedSocketBothReconnectAndAuthenticateAgain() throws Exception {
        RuntimeActivity activity = open();
        activity.getPlayer().peerObserver.onIceConnectionChange(PeerConnection.IceConnectionState.FAILED);
        await(() -> gateway.auths.size() == 2 && gateway.answers.size() == 2);

        gateway.dropAll();
        await(() -> gateway.auths.size() == 3 && gateway.answers.size() == 3);
        assertEquals(3, gateway.connections);
    }

    @Test
    public void touchCoordinatesAreScaledToTheVideoIn0To65535() throws Exception {
        RuntimeActivity activity = open();
        View video = activity.findViewById(com.netease.xy3dminicg.R.id.video_view);
        assertTrue(video.getWidth() > 0);
        assertEquals(0, MouseHelper.toCursorX(video.getLeft() - 10));
        assertEquals(32767, MouseHelper.toCursorX(video.getLeft() + video.getWidth() / 2.0));
        assertEquals(65535, MouseHelper.toCursorY(video.getBottom() + 10));
    }

    @Test
    public void pictureInPictureKeepsOnlyTheVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        RuntimeActivity activity = open();
        SurfaceViewRenderer video = activity.findViewById(com.netease.xy3dminicg.R.id.video_view);
        assertTrue(PictureInPictureHelper.isPipAvailable(video));
        assertTrue(PictureInPictureHelper.tryEnterPip(video, null));
        assertTrue(video.pictureInPicture);
        assertTrue(((PictureInPictureHelper) activity.pipHelper).inPipMode);
        // Pausing in picture-in-picture keeps the stream: no stop is scheduled.
        controller.pause();
        assertTrue(!((GameRuntimeImpl) activity.get()).stream.paused);
        controller.resume();
    }
}
