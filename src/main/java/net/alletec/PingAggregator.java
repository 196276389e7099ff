/*
 * Collects the outcome of each ping detector into the shared PingSession. Samples are only logged,
 * while each final report is stored and raises a progress update on the main thread. The last
 * expected report triggers the session's timeout task early.
 */
package net.alletec;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import net.alletec.NetProbe;
import net.alletec.ProgressListener;
import net.alletec.TestResult;

public final class PingAggregator implements Detector.Listener {
    public final PingSession session;
    public final int totalCount;

    public PingAggregator(PingSession session, int totalCount) {
        this.session = session;
        this.totalCount = totalCount;
    }

    @WorkerThread
    @Override
    public void onSample(@NonNull String url, long ms, int count) {
        NetProbe.log(Log.DEBUG, session.tag, url, ms, count);
    }

    @WorkerThread
    @Override
    public void onFailure(@NonNull String url, long ms, Exception e) {
        NetProbe.log(Log.DEBUG, session.tag, url, ms, e);
        synchronized (session) {
            // Keyed by url, so a second report for the same url replaces the first and does not
            // advance the count.
            session.results.put(url, new TestResult(url, ms));
            if (session.results.size() < totalCount) {
                // Progress is posted only while results are still missing: with 4 urls, the first
                // result gives 25 and the third 75, and the fourth completes the run instead.
                int percent = session.results.size() * 100 / totalCount;
                ProgressListener progressListener = session.progressListener;
                if (progressListener != null) {
                    NetProbe.mainHandler.post(new ProgressTask(progressListener, percent));
                }
            } else {
                // 检测完成, 立即返回
                NetProbe.mainHandler.removeCallbacks(session.timeoutTask);
                // The delayed 3000 ms deadline is removed and the task is posted to run now on the
                // main thread, where it delivers the results.
                NetProbe.mainHandler.post(session.timeoutTask);
            }
        }
    }
}
