/*
 * State of one ping run, shared by the detectors' worker threads through their aggregators and by
 * the timeout task on the main thread. Results are written and copied under the session's own
 * lock. The running flag lets only the first run of timeoutTask deliver them.
 */
package net.alletec;

import android.os.SystemClock;
import android.util.Log;

import net.alletec.NetProbe;
import net.alletec.ProbeCallback;
import net.alletec.ProgressListener;
import net.alletec.TestResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 每次ping的状态
 */
public final class PingSession {
    public final String tag = "ping";
    public final Map<String, TestResult> results = new LinkedHashMap<>();
    public final List<Detector> detectors = new ArrayList<>();
    public final long startTimeMs = SystemClock.elapsedRealtime();
    public ProbeCallback callback;
    public ProgressListener progressListener;
    public volatile boolean running;
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Both the 3000 ms deadline and an early completion may run this task; only the first
            // run passes this check.
            if (!PingSession.this.running) {
                return;
            }
            PingSession.this.running = false;
            // Marking detectors cancelled makes their workers stop at their next check; their late
            // reports may still land in results but are not delivered.
            for (Detector detector : detectors) {
                detector.cancelled = true;
            }
            Map<String, TestResult> notNil = new LinkedHashMap<>();
            synchronized (PingSession.this) {
                // Delivered as a copy made under the lock, so later writes do not change the map
                // the callback gets.
                notNil.putAll(results);
            }
            ProbeCallback callback = PingSession.this.callback;
            if (callback != null) {
                callback.onComplete(notNil, null);
            }
            NetProbe.log(Log.INFO, tag, "use time:" + (SystemClock.elapsedRealtime() - startTimeMs));
        }
    };
}
