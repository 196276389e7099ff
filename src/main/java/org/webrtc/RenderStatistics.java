/*
 * Measures frame pacing on a worker thread and passes periodic summaries to a reporter on the UI
 * thread. recordFrame is called once per rendered frame. It times the gap since the previous call,
 * counts gaps that pass the little and big thresholds, and subtracts penalties from a score that
 * starts at 100. submitStatistics copies these counters into a StatisticsTask, posts it to the UI
 * thread, and sets resetPending so the next recordFrame clears everything. One shared instance is
 * created lazily, and standard can be replaced with thresholds parsed from JSON.
 */
package org.webrtc;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.gaming.core.IRtcReporter;

import app.game.netstats.NetStatsReporter;
import app.zennorio.config.MiniV1Config;
import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderStatistics {
    /**
     * Only submitStatistics reads this; while it is null nothing is posted, but the counters are
     * still reset.
     */
    public volatile IRtcReporter reporter = null;
    public volatile @NonNull
    StatisticsStandard standard = new StatisticsStandard();

    /**
     * Starts true, so the very first frame only stores lastFrameNanos and never counts a gap
     * measured from zero.
     */
    public volatile boolean resetPending = true;
    /**
     * Raw System.nanoTime of the latest frame; it stays 0 until a frame is recorded, and
     * submitStatistics relies on that.
     */
    public long lastFrameNanos = 0;
    public long renderTimeNanos = 0;
    public int frameCount = 0;
    public int littleLagsCount = 0;
    public int bigLagsCount = 0;
    public long littleLagsTime = 0;
    public long bigLagsTime = 0;
    /**
     * Penalties push this below zero with no floor here; submitStatistics clamps it to 0 when
     * reporting.
     */
    public int lagsScore = 100;

    public static volatile RenderStatistics sInstance;

    @WorkerThread
    public final void recordFrame() {
        long current = System.nanoTime();
        long interval = current - lastFrameNanos;
        lastFrameNanos = current;

        // the first frame after a submit only restarts the counters
        if (resetPending) {
            resetPending = false;
            renderTimeNanos = 0;
            frameCount = 0;
            littleLagsCount = 0;
            bigLagsCount = 0;
            littleLagsTime = 0;
            bigLagsTime = 0;
            lagsScore = 100;
            return;
        }
        // Counts intervals, not frames: after a reset, three recordFrame calls leave frameCount at
        // 2.
        frameCount++;
        renderTimeNanos += interval;

        // The checks are exclusive. With the defaults, a 150 ms gap is a little lag (score -10),
        // and a 450 ms gap is only a big lag (-50).
        if (interval >= standard.bigLagsThresholdNs) {
            bigLagsCount++;
            bigLagsTime += interval;
            lagsScore += standard.bigLagsPenalty;
        } else if (interval >= standard.littleLagsThresholdNs) {
            littleLagsCount++;
            littleLagsTime += interval;
            lagsScore += standard.littleLagsPenalty;
        }
    }

    @WorkerThread
    public final void submitStatistics() {
        if (reporter != null) {
            StatisticsTask task;
            // No frame arrived since the last submit. The report is renderMs -1, one big lag of
            // 2000 ms and score 0.
            if (resetPending) {
                task = new StatisticsTask(reporter, -1L, 0L, 1L, 0L, 2000L, 0L);
            } else {
                task = new StatisticsTask(reporter,
                        frameCount <= 0 ? -1 : renderTimeNanos / 1000000L / (long) frameCount,
                        (long) littleLagsCount,
                        (long) bigLagsCount,
                        littleLagsTime / 1000000,
                        bigLagsTime / 1000000,
                        Math.max(lagsScore, 0));
                if (lagsScore < 100) {
                    NcgLog.infoObjects("RenderStatistics :low score occur", frameCount, littleLagsCount, littleLagsTime / 1000000, bigLagsCount, bigLagsTime / 1000000, lagsScore);
                }
            }
            // Serious only when the app is in the foreground, some frame was ever recorded, and
            // the current gap reaches weakNetContinueTimeNs (5 s by default).
            long lagsNanos = System.nanoTime() - lastFrameNanos;
            task.isSerious = ActivityLifecycleTracker.foreground && lastFrameNanos > 0 && lagsNanos >= standard.weakNetContinueTimeNs;
            // The values are copied into the task first, so the worker can reset the counters
            // before the UI thread runs it.
            CGApp.runOnUiThread(task);
        }
        // Set even when there is no reporter, so the next recordFrame always restarts the
        // counters.
        resetPending = true;
    }

    public static RenderStatistics getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        // Double-checked locking on the volatile field, so concurrent first calls create only one
        // instance.
        synchronized (RenderStatistics.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new RenderStatistics();
        }
        return sInstance;
    }

    public static class StatisticsTask implements Runnable {
        public final IRtcReporter reporter;
        public final long renderMs;
        public final long littleLagsCount;
        public final long bigLagsCount;
        public final long littleLagsTime;
        public final long bigLagsTime;
        public final long currentLagsScore;
        public boolean isSerious = false;

        public StatisticsTask(IRtcReporter reporter,
                              long renderMs,
                              long littleLagsCount,
                              long bigLagsCount,
                              long littleLagsTime,
                              long bigLagsTime,
                              long currentLagsScore) {
            this.reporter = reporter;
            this.renderMs = renderMs;
            this.littleLagsCount = littleLagsCount;
            this.bigLagsCount = bigLagsCount;
            this.littleLagsTime = littleLagsTime;
            this.bigLagsTime = bigLagsTime;
            this.currentLagsScore = currentLagsScore;
        }

        @Override
        @UiThread
        public void run() {
            // Each value goes into the reporter's rtcValues under its RtcProp key, including
            // isSerious, which is set after construction.
            if (reporter == null) {
                return;
            }
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.render_ms, renderMs);
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.little_lags_count, littleLagsCount);
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.big_lags_count, bigLagsCount);
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.little_lags_time, littleLagsTime);
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.big_lags_time, bigLagsTime);
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.current_lags_score, currentLagsScore);
            ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.is_serious_lags, isSerious);
        }
    }

    public static class StatisticsStandard {
        public int littleLagsPenalty = -10;
        public int bigLagsPenalty = -50;
        /**
         * Stored as int nanoseconds; 400 ms is 400,000,000 ns, which fits in an int.
         */
        public int littleLagsThresholdNs = 120 * 1000 * 1000; //120 ms
        public int bigLagsThresholdNs = 400 * 1000 * 1000; //400 ms
        /**
         * The configured value is in seconds and is read whenever a standard is constructed; 5 s
         * becomes 5,000,000,000 ns.
         */
        public long weakNetContinueTimeNs = MiniV1Config.instance.getInt("mini", "weak_net_senior_continue_time", 5) * 1000L * 1000000L;

        public StatisticsStandard() {}

        public StatisticsStandard(String data) {
            // Null or empty data keeps every default.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Malformed JSON is ignored, and fields assigned before the failing call keep their
            // new values.
            try {
                JSONObject object = new JSONObject(data);
                littleLagsPenalty = object.optInt("little_lags_penalty", littleLagsPenalty);
                bigLagsPenalty = object.optInt("big_lags_penalty", bigLagsPenalty);
                // A missing key falls back to 120 or 400 ms, not to the current field value. The
                // ms value is converted to ns in int arithmetic.
                littleLagsThresholdNs = object.optInt("little_lags_threshold_ms", 120) * 1000 * 1000;
                bigLagsThresholdNs = object.optInt("big_lags_threshold_ms", 400) * 1000 * 1000;
            } catch (JSONException ignore) {}
        }
    }
}
