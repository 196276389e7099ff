package app.game.netstats;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.netease.android.cloudgame.gaming.MobileActivity;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import app.gaming.coin2.StreamStatus;
import app.network.TestBackend;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.session.SessionManager;
import gateway.GatewayServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stream's statistics in a session: they follow the gateway's pace, a stall reads as a weak network, and the session's report reaches the back end. */
@RunWith(RobolectricTestRunner.class)
public class StreamStatsTest {

    // Plays until the condition holds: the wall clock (the stream's) and the main looper's clock (the reporter's) run together.
    private static void playUntil(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    private static StreamStatus last(List<StreamStatus> seen) {
        return seen.get(seen.size() - 1);
    }

    @Test
    public void statsFollowTheGatewaysPaceAndReachTheBackEnd() throws Exception {
        TestBackend.server();
        TestBackend.bindPushService();
        GatewayServer gateway = GatewayServer.launch();
        Bundle session = new Bundle();
        session.putString("UID", "u1");
        session.putString("TOKEN", "t1");
        SessionManager.getInstance().saveSession(session);
        ServiceLocator.get(AccountService.class).flush();
        RuntimeRequest request = RuntimeRequest.create(new JSONObject()
                .put("gamecode", "m1").put("uid", "u1").put("token", "t1")
                .put("gateway", gateway.url()).put("quality", "high")
                .put("width", 720).put("height", 720), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class).putExtra("request", request);
        ActivityController<MobileActivity> controller = Robolectric.buildActivity(MobileActivity.class, intent).setup().visible();
        MobileActivity activity = controller.get();
        activity.get().getResolutionHandler().onSizeChanged(1080, 2400);
        NetStatsReporter reporter = (NetStatsReporter) activity.get().getRtcReporter();
        List<StreamStatus> seen = new ArrayList<>();
        reporter.addListener(snapshot -> seen.add(((NetStatsReporter.ReportSnapshot) snapshot).stats));
        await(() -> !gateway.answers.isEmpty());

        // Live: frames at the gateway's pace, round trips of a loopback.
        playUntil(() -> !seen.isEmpty() && last(seen).fpsReceived > 20 && last(seen).bitrate > 0 && last(seen).latency < 65);
        // Stalled: no frames, and the unanswered round trip grows.
        gateway.fps = 0;
        playUntil(() -> last(seen).fpsReceived == 0 && last(seen).latency >= 1000);
        gateway.fps = 30;
        playUntil(() -> last(seen).fpsReceived > 20 && last(seen).latency < 65);

        // The session's samples go to the back end when it ends: the user quits, the host closes the screen.
        new GameQuitHelper.QuitConfirmListener(activity.get(), activity).onClick(null);
        await(activity::isFinishing);
        controller.pause().stop().destroy();
        await(() -> !requests("POST", "/nr/api/v1/network-status").isEmpty());
        String report = requests("POST", "/nr/api/v1/network-status").get(0).body;
        assertTrue(report, report.contains("\"game_code\":\"m1\"") && report.contains("\"fps_received\":0"));
        gateway.shutdown();
        SessionManager.instance = null;
    }
}
