package app.gaming.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.cloudgame.gaming.view.notify.NetPoorHandler;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.game.netstats.NetStatsReporter;
import app.gaming.socket.SocketClient;

@RunWith(RobolectricTestRunner.class)
public class NetQualityTest {

    private static NetStatsReporter.ReportSnapshot report(NetStatsReporter owner, long latency, long loss) {
        NetStatsReporter.ReportSnapshot snapshot = new NetStatsReporter.ReportSnapshot(owner);
        snapshot.stats.valid = true;
        snapshot.stats.latency = latency;
        snapshot.stats.packetLoss = loss;
        return snapshot;
    }

    @Test
    public void weakNetTipShowsPastTheLimitsAtMostOncePerWindow() {
        GameScreen screen = new GameScreen(new RuntimeRequest());
        FrameLayout layout = new FrameLayout(screen.context);
        WeakNetTipView tip = new WeakNetTipView(screen.context, layout);
        NetStatsReporter reporter = new NetStatsReporter();

        // The default limits are 65 ms and 5 %: reaching them is not yet weak.
        tip.onReport(report(reporter, 65, 5));
        assertEquals(View.GONE, tip.tipLayout.getVisibility());

        tip.onReport(report(reporter, 66, 0));
        assertEquals(View.VISIBLE, tip.tipLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, tip.tipLayout.getVisibility());

        // Within the 5-minute window a second weak report shows nothing.
        tip.onReport(report(reporter, 0, 6));
        assertEquals(View.GONE, tip.tipLayout.getVisibility());
    }

    @Test
    public void poorNetworkStepsTheQualityDownOneLevel() {
        RuntimeRequest request = new RuntimeRequest();
        request.quality = "high";
        GameScreen screen = new GameScreen(request);
        screen.context.getApplicationContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE)
                .edit().putBoolean("quality_auto", true).commit();
        FrameLayout layout = new FrameLayout(screen.context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        NetPoorHandler handler = new NetPoorHandler(layout);
        boolean[] ran = {false};

        handler.handleNetEvent(new NetPoorHandler.RunnableHolder(() -> ran[0] = true));

        GameScreen.Call send = screen.last("sendQuality");
        assertNotNull(send);
        assertEquals("middle", send.args[0]);
        ((SocketClient.ResponseCallback) send.args[1]).onData(Data.fromJson("{\"op\":\"result\",\"id\":\"1\",\"data\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("middle", request.quality);
        assertTrue(ran[0]);
    }

    @Test
    public void statsOverlayShowsTheReportedDelayAndLoss() {
        GameScreen screen = new GameScreen(new RuntimeRequest());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(screen.context);
        activity.setContentView(layout);
        NetStatView overlay = new NetStatView(screen.context, layout);
        overlay.setStatVisible(true);

        screen.rtcReporter.notifyListeners(report(screen.rtcReporter, 120, 3));

        assertEquals("延时120ms", overlay.delayText.getText().toString());
        assertEquals("丢包3%", overlay.lostText.getText().toString());
    }
}
