package app.game.netstats;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.MobileActivity;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.view.notify.MobileNotifyView;
import com.netease.xy3dminicg.R;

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
import org.webrtc.StatsReport;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A session's stream statistics, from what the gateway stand-in really sends, reach the stats overlay, the weak-network tip and the back end. */
@RunWith(RobolectricTestRunner.class)
public class StreamStatsTest {

    // Plays until the condition holds: the wall clock (the stream's) and the main looper's clock (the reporter's) run together.
    private static void playUntil(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    // The delay the stats overlay shows (ms), -1 while it shows none.
    private static long shownDelay(MobileNotifyView notify) {
        TextView delay = notify.netStatusHandler == null ? null : notify.netStatusHandler.delayText;
        String digits = delay == null || !delay.isShown() ? "" : delay.getText().toString().replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    @Test
    public void theOverlayFollowsTheGatewaysPaceAStallShowsTheWeakTipAndTheReportReachesTheBackEnd() throws Exception {
        TestBackend.server();
        TestBackend.bindPushService();
        GatewayServer gateway = GatewayServer.launch();
        // Signed in: the account service (it outlives each test's Application) takes up the session.
        ((AccountPlugin) ServiceLocator.get(AccountService.class)).currentUid = "";
        Bundle session = new Bundle();
        session.putString("UID", "u1");
        session.putString("TOKEN", "t1");
        SessionManager.getInstance().saveSession(session);
        ServiceLocator.get(AccountService.class).flush();
        // The mobile game's screen, opened by its starter with the request the launch flow builds.
        RuntimeRequest request = RuntimeRequest.create(new JSONObject().put("gamecode", "m1").put("uid", "u1").put("token", "t1")
                .put("gateway", gateway.url()).put("quality", "high").put("width", 720).put("height", 720), false);
        MobileActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), request);
        ActivityController<MobileActivity> controller = Robolectric.buildActivity(MobileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        MobileActivity activity = controller.get();
        MobileNotifyView notify = activity.findViewById(R.id.gaming_mobile_notify_view);
        NetStatsReporter reporter = (NetStatsReporter) activity.get().getRtcReporter();

        // Live: frames at the gateway's pace; the weak-network tip, listening from 5 s on, stays down.
        playUntil(() -> reporter.lastSnapshot != null && reporter.lastSnapshot.stats.fpsReceived > 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, notify.startupTipHandler.tipLayout.getVisibility());
        // Stalled: the unanswered round trip grows; the tip and the stats overlay come up with it.
        gateway.fps = 0;
        playUntil(() -> notify.startupTipHandler.tipLayout.getVisibility() == View.VISIBLE && shownDelay(notify) >= 1000);
        // Live again: the overlay's delay drops to the loopback's.
        gateway.fps = 30;
        playUntil(() -> shownDelay(notify) >= 0 && shownDelay(notify) < 65);

        // The user quits; the screen closes and the session's samples, the stalled ones among them, go to the back end.
        new GameQuitHelper.QuitConfirmListener(activity.get(), activity).onClick(null);
        await(activity::isFinishing);
        controller.pause().stop().destroy();
        await(() -> !requests("POST", "/nr/api/v1/network-status").isEmpty());
        String report = requests("POST", "/nr/api/v1/network-status").get(0).body;
        assertTrue(report, report.contains("\"game_code\":\"m1\"") && report.contains("\"fps_received\":0"));
        gateway.shutdown();
        SessionManager.instance = null;
    }

    // The video report as the connection hands it over, at the given time (ms) with the given received byte count.
    private static NetStatsReporter.ReportSnapshot videoReport(NetStatsReporter reporter, long time, String bytesReceived) {
        NetStatsReporter.ReportSnapshot snapshot = new NetStatsReporter.ReportSnapshot(reporter);
        snapshot.parseStats(new StatsReport[]{new StatsReport("ssrc_recv_video", "", time, new StatsReport.Value[]{
                new StatsReport.Value("mediaType", "video"), new StatsReport.Value("bytesReceived", bytesReceived)})});
        return snapshot;
    }

    @Test
    public void afterHalfAnHourOfStreamTheBitrateIsStillTheBytesOfTheLastSecond() throws Exception {
        RuntimeRequest request = RuntimeRequest.create(new JSONObject().put("gamecode", "m1").put("uid", "u1").put("token", "t1")
                .put("quality", "high").put("width", 720).put("height", 720), false);
        NetStatsReporter reporter = new NetStatsReporter();
        // Past the int range (about half an hour of stream), one MiB more a second later: 8 Mbit/s.
        NetStatsReporter.ReportSnapshot previous = videoReport(reporter, 1000, "3000000000");
        NetStatsReporter.ReportSnapshot current = videoReport(reporter, 2000, String.valueOf(3000000000L + 1024 * 1024));
        JSONObject json = current.buildJson(request, previous);
        assertEquals(8.0, current.stats.bitrate, 0.0);
        assertEquals(8.0, json.getDouble("bitrate"), 0.0);
    }
}
