/*
 * Static entry points for three network tests, all sharing one main-thread Handler and the Hooks
 * that supply an optional logger and task runner. A ping test gives every url an HttpDetector on
 * its own worker and collects their results in a PingSession through PingAggregators. It delivers
 * them on the main thread when all detectors finish or after 3000 ms. A bandwidth test starts a
 * DownloadTask worker and a BandwidthTimer that reports after 2250 ms. A UDP test turns host:port
 * strings into targets of a UdpProbeSession and hands it to a UdpSendTask worker.
 */
package net.alletec;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import net.alletec.BandwidthTester;
import net.alletec.BandwidthTimer;
import net.alletec.Detector;
import net.alletec.HttpDetector;
import app.net.probe.IcmpPingTask;
import net.alletec.PingAggregator;
import net.alletec.PingSession;
import app.net.probe.TargetAddress;
import app.net.probe.UdpProbeSession;
import app.net.probe.UdpSendTask;

import com.netease.android.cloudgame.networktest.TestType;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NetProbe {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Hooks hooks = new Hooks();
    public static final NetConfig config = new NetConfig();

    public static PingSession startPingTest(@NonNull Set<String> urls, @NonNull PingCallback callback) {
        // An empty set is answered at once on the caller's thread with an empty map, and no
        // session is returned.
        if (urls.isEmpty()) {
            callback.onResult(new LinkedHashMap<>());
            return null;
        }
        PingSession s = new PingSession();
        // Fixed to HTTPS, so every url below gets an HttpDetector.
        TestType pingType = TestType.HTTPS;
        ProbeCallback probeCallback = new ProbeCallback() {
            @Override
            public void onComplete(@NonNull Map<String, TestResult> results, Throwable e) {
                // Flattens each result to its ping; a null or missing entry counts as 3000 ms, the
                // failure value.
                Map<String, Long> maps = new HashMap<>();
                for (String url : results.keySet()) {
                    TestResult item = results.get(url);
                    maps.put(url, item != null ? item.pingMs : 3000L);
                }
                // Urls that never reported also get 3000: with urls a and b where only a finished
                // at 48 ms, the result is a=48 and b=3000.
                for (String url : urls) {
                    if (!maps.containsKey(url)) {
                        maps.put(url, 3000L);
                    }
                }
                callback.onResult(maps);
            }
        };
        if (s.running) {
            log(6, s.tag, "is running, skipping ping");
            probeCallback.onComplete(new LinkedHashMap<>(), new IllegalArgumentException("is running"));
        } else {
            s.callback = probeCallback;
            s.running = true;
            int size = urls.size();
            for (String url : urls) {
                // Each url has its own aggregator, but all share the session and the url count, so
                // completion is judged on the session's shared result map.
                PingAggregator aggregator = new PingAggregator(s, size);
                Detector detector;
                if (TestType.ICMP.equals(pingType)) {
                    detector = new IcmpPingTask(url, aggregator);
                } else {
                    detector = new HttpDetector(url, aggregator);
                }
                s.detectors.add(detector);
            }

            // Detectors are all created before any starts, so the list does not change while
            // workers run and the timeout task walks it.
            for (Detector task : s.detectors) {
                runOnSyncThread(task, "Ping:" + task.url);
            }
            // Deadline for the whole run; if every detector finishes first, an aggregator reposts
            // this task to run at once, and the session's running flag makes any later run do
            // nothing.
            mainHandler.postDelayed(s.timeoutTask, 3000);
        }
        return s;
    }

    @NonNull
    public static BandwidthTester startBandwidthTest(@NonNull String url, @NonNull BandwidthCallback callback) {
        BandwidthTester tester = new BandwidthTester();
        // Accepts any non-empty url starting with http, which covers https; a rejected url is
        // reported at once on the caller's thread, and a tester is still returned.
        if (tester.aborted || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            IllegalArgumentException e = new IllegalArgumentException("Fail to start,check your params...");
            callback.onDetectResult(url, 0L, e);
            return tester;
        }
        BandwidthTester.DownloadTask task = new BandwidthTester.DownloadTask(url, callback);
        // The worker starts before the timer, but the rate uses the task's own first-response
        // time, so the gap between the two does not count.
        runOnSyncThread(task, "bw:" + url);
        CountDownTimer oldTimer = task.timer;
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // CountDownTimer delivers onTick and onFinish on the thread that creates it, which
        // BandwidthTimer's @UiThread marks take to be the main thread.
        BandwidthTimer timer = new BandwidthTimer(task, 2250L, 250L);
        task.timer = timer;
        timer.start();
        // cancel prev task
        if (tester.task != null) {
            tester.task.cancel();
        }
        tester.task = task;
        return tester;
    }

    public static UdpProbeSession startUdpTest(@NonNull Set<String> urls, @NonNull ProbeCallback callback) {
        // An empty set is reported as an error and no session is returned; entries that fail later
        // in parsing are only logged.
        if (urls.isEmpty()) {
            callback.onComplete(new LinkedHashMap<>(), new IllegalArgumentException("empty request"));
            return null;
        }
        UdpProbeSession s = new UdpProbeSession();
        // running
        if (s.running) {
            callback.onComplete(new LinkedHashMap<>(), null);
            log(6, "udp", "is running,skipping double request");
            return s;
        }
        for (String url : urls) {
            try {
                List<String> data = Arrays.asList(url.split(":", -1));
                // Resolves the host on the calling thread; an unknown host, a missing port or a
                // bad number throws, and that entry is skipped.
                InetAddress address = InetAddress.getByName(data.get(0));
                int port = Integer.parseInt(data.get(1));
                TargetAddress key = new TargetAddress(address, port);
                s.targets.add(key);
                // An existing reply list is kept when two entries name the same target.
                if (!s.replies.containsKey(key)) {
                    s.replies.put(key, new ArrayList<>(s.probesPerTarget));
                }
            } catch (Exception e) {
                log(6, "udp", "IllegalArgument", url, e);
            }
        }
        // Nothing usable was parsed, so an empty result with no error is reported and the session
        // is returned without being started.
        if (s.targets.isEmpty()) {
            callback.onComplete(new LinkedHashMap<>(), null);
            log(6, "udp", "no data to test");
            return s;
        }
        s.listener = callback;
        s.running = true;
        // Listener, running flag and start time are all set before the send worker is handed the
        // session.
        s.startTime = SystemClock.elapsedRealtime();
        runOnSyncThread(new UdpSendTask(s), "STT-Write");
        log(6, "udp", "start test", s.targets);
        return s;
    }

    public static void log(int level, Object... msg) {
        // With no logger hooked, messages are dropped.
        Logger logger = hooks.logger;
        if (logger != null) {
            logger.log(level, msg);
        }
    }

    public static void runOnSyncThread(@NonNull Runnable runnable, @NonNull String taskName) {
        if (hooks.taskRunner == null) {
            log(Log.DEBUG, "sync: new Thread");
            new Thread(runnable, taskName).start();
        } else {
            log(Log.DEBUG, "sync: in " + hooks.taskRunner);
            // Reads the hook into a local, so a runner cleared between the check and the call is
            // never used as null.
            TaskRunner taskRunner = hooks.taskRunner;
            if (taskRunner != null) {
                taskRunner.execute(runnable, taskName);
            }
        }
    }

    /**
     * 等同于 new Handler(Looper.getMainLooper()).post
     */
    public static void postToMain(@NonNull Runnable runnable) {
        mainHandler.post(runnable);
    }
}
