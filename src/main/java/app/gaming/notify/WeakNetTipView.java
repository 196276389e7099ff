/*
 * Watches network statistics snapshots and shows a weak-network tip inside a FrameLayout. A
 * serious-lag flag from the reporter shows the tip and keeps it up until a report without the flag
 * hides it; otherwise, packet loss or latency above configured limits shows it for 5000 ms, at
 * most once per cooldown. Every show or hide also fetches common settings and, when their
 * showNetwork is false, posts a NetStatusEvent carrying the same visibility. register() attaches
 * this view to the runtime's reporter.
 */
package app.gaming.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;

import app.zennorio.config.MiniV1Config;
import app.game.netstats.CommonSettingManager;
import app.game.netstats.GameRuntime;
import app.game.netstats.NetStatsReporter;
import app.gaming.coin2.StreamStatus;
import app.gaming.keymap.ExtFunctionsKt;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public final class WeakNetTipView implements NetStatsReporter.SnapshotListener {
    public final CommonSettingManager requester;
    public final GameRuntime session;

    @Nullable public final FrameLayout tipLayout;
    /**
     * Set only by the serious-lag path, so setWeakNet(false) hides only tips that path showed.
     */
    public boolean tipShowing = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until the first timed tip, so the first qualifying report always passes the
     * cooldown.
     */
    public long lastShownTime = 0L;
    /**
     * Cooldown between timed tips in minutes; the two limits below are compared with latency in
     * milliseconds and packet loss in percent, and the config defaults are 5, 65 and 5.
     */
    public final int continueTime = MiniV1Config.instance.getInt("mini", "weak_net_normal_continue_time", 5);
    public final int delayTime = MiniV1Config.instance.getInt("mini", "weak_net_normal_delay_time", 65);
    public final int lossSize = MiniV1Config.instance.getInt("mini", "weak_net_normal_loss_size", 5);

    public WeakNetTipView(Context context, FrameLayout layout) {
        View view = LayoutInflater.from(context).inflate(com.netease.xy3dminicg.R.layout.gaming_weak_net_layout, layout, false);
        view.setClickable(false);
        view.setLongClickable(false);
        // Added at index 0 so the tip sits below the layout's other children, and it is set to
        // take neither clicks nor long clicks.
        layout.addView(view, 0);

        tipLayout = (FrameLayout) layout.findViewById(com.netease.xy3dminicg.R.id.gaming_weak_net_layout);
        session = ExtFunctionsKt.getRuntime(context);
        requester = session.getKeyState();
        tipLayout.setVisibility(View.GONE);
    }

    public void register(Context context) {
        if (context == null) return;
        GameRuntime runtime = ExtFunctionsKt.getRuntime(context);
        NetStatsReporter rtcReporter = (NetStatsReporter) runtime.getRtcReporter();
        rtcReporter.addListener(this);
    }

    @Override
    public final void onReport(NetStatsReporter.Snapshot snapshot) {
        if (!(snapshot instanceof NetStatsReporter.ReportSnapshot)) return;
        NetStatsReporter.ReportSnapshot reportSnapshot = (NetStatsReporter.ReportSnapshot) snapshot;

        StreamStatus stats = reportSnapshot.stats;
        NetStatsReporter reporter = reportSnapshot.owner;

        // Only a Boolean true counts as serious lag; a missing or non-Boolean value is treated as
        // no lag.
        Object seriousLags = reporter.rtcValues.get(IRtcReporter.RtcProp.is_serious_lags);
        long delayMs = stats.latency;
        long lossPercent = stats.packetLoss;
        if (seriousLags instanceof Boolean && (Boolean) seriousLags) {
            setWeakNet(true);
            return;
        }
        // Runs on every report without serious lag, before the threshold test.
        setWeakNet(false);

        // Either limit is enough: with the defaults 5 and 65, 3% loss at 80 ms passes, while 3%
        // loss at 40 ms returns.
        if ((lossPercent <= (long) lossSize && delayMs <= (long) delayTime) || tipLayout == null) return;

        // Show the tip at most once per continueTime minutes.
        long currentTime = System.currentTimeMillis();
        // With continueTime 5, the required gap is 300,000 ms after lastShownTime.
        if (currentTime <= continueTime * 60 * 1000L + this.lastShownTime) return;

        this.lastShownTime = currentTime;
        FrameLayout tipLayout = this.tipLayout;
        if (tipLayout == null) {
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        postNetworkNotify(true);
        // Hides the timed tip 5000 ms later and reports it as hidden.
        handler.postDelayed(() -> {
            FrameLayout tipLayout1 = tipLayout;
            if (tipLayout1 == null) {
                return;
            }
            tipLayout1.setVisibility(View.GONE);
            postNetworkNotify(false);
        }, 5000L);
    }

    public final void postNetworkNotify(boolean visible) {
        // Taken together, the two branches post NetStatusEvent(visible) only when showNetwork is
        // false; when it is true, nothing is posted.
        handler.post(() -> this.requester.fetchCommonSetting(this.session,
                commonSettingResponse -> {
                    if (!commonSettingResponse.showNetwork && visible)
                        ((EventBusImpl) EventBuses.global).post(new NotifyDialogView.NetStatusEvent(true));
                    else if (!commonSettingResponse.showNetwork)
                        ((EventBusImpl) EventBuses.global).post(new NotifyDialogView.NetStatusEvent(false));
                }));
    }

    public final void setWeakNet(boolean visible) {
        FrameLayout tipLayout = this.tipLayout;
        if (tipLayout == null) {
            return;
        }

        if (visible) {
            this.tipShowing = true;
            tipLayout.setVisibility(View.VISIBLE);
            postNetworkNotify(true);
        } else if (this.tipShowing) {
            this.tipShowing = false;
            tipLayout.setVisibility(View.GONE);
            postNetworkNotify(false);
        }
    }
}
