package com.netease.android.cloudgame.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import app.game.netstats.GameQuitHelper;
import app.game.netstats.GameRuntime;
import app.gaming.mouse.KeyEventDispatcher;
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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The mobile cloud-phone session on MobileActivity against the stand-in gateway and back end. */
@RunWith(RobolectricTestRunner.class)
public class MobileActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private GatewayServer gateway;
    private StandInServer backend;
    private ActivityController<MobileActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.launch();
        backend = StandInServer.start(data.getRoot());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        gateway.shutdown();
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void mobileSessionAuthenticatesPlaysAndReleasesControlOnQuit() throws Exception {
        RuntimeRequest request = RuntimeRequest.create(new JSONObject()
                .put("gamecode", "m1").put("uid", "u1").put("token", "t1")
                .put("gateway", gateway.url()).put("quality", "high")
                .put("width", 720).put("height", 720), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class)
                .putExtra("request", request);
        controller = Robolectric.buildActivity(MobileActivity.class, intent).setup().visible();
        MobileActivity activity = controller.get();
        GameRuntime runtime = activity.get();
        // The input layer reports the screen size; the stream is scaled to it (720 high).
        runtime.getResolutionHandler().onSizeChanged(1080, 2400);
        await(() -> !gateway.answers.isEmpty() && gateway.inputs.contains("10 android"));
        assertEquals("t1", gateway.auths.get(0).optString("token"));
        assertEquals(1600, gateway.auths.get(0).optInt("w"));
        assertEquals(720, gateway.auths.get(0).optInt("h"));

        KeyEventDispatcher.sendKeyEvent(runtime, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        runtime.sendInput(100, 0, 0, 32767, 32767, 0);
        await(() -> gateway.inputs.contains("100 0 0 32767 32767 0")
                && gateway.inputs.stream().anyMatch(s -> s.startsWith("104 ")));

        AtomicReference<Data> reply = new AtomicReference<>();
        runtime.sendQuality("low", reply::set);
        await(() -> reply.get() != null);
        assertTrue(reply.get() instanceof ResultData);

        new GameQuitHelper.QuitConfirmListener(runtime, activity).onClick(null);
        await(activity::isFinishing);
        assertTrue(backend.requests().stream().anyMatch(r ->
                "DELETE".equals(r.method) && r.path.equals("/api/v2/users/@me/games-playing/m1")));
        assertTrue(backend.requests().stream().anyMatch(r ->
                "POST".equals(r.method) && r.path.equals("/api/v2/game-hang-up")));
    }
}
