/*
 * Measures HTTP latency to one url by issuing up to five timed GET requests. Each success is
 * reported as a sample and their average as the final result, while any non-200 reply or exception
 * ends the probe with a 3000 ms failure.
 */
package net.alletec;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用http请求的方式探测
 */
public final class HttpDetector extends Detector {
    public HttpDetector(String url, Listener listener) {
        super(url, listener);
    }

    @WorkerThread
    @Override
    public final void run() {
        if (isCancelled()) {
            return;
        }
        long timeMs = 0;
        for (int i = 0; i < 5; ++i) {
            HttpURLConnection conn = null;
            try {
                // Timing covers opening the connection through receiving the response status, not
                // reading the body.
                long startMs = SystemClock.elapsedRealtime();
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3000);
                conn.connect();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    final long costTimeMs = SystemClock.elapsedRealtime() - startMs;
                    timeMs += costTimeMs;
                    if (this.listener != null) {
                        this.listener.onSample(this.url, costTimeMs, i);
                    }
                } else {
                    Exception exception = new IOException("server is not enable");
                    if (this.listener != null) {
                        this.listener.onFailure(this.url, 3000L, exception);
                    }
                    return;
                }
            } catch (Exception e) {
                final Exception exception = e;
                if (this.listener != null) {
                    this.listener.onFailure(this.url, 3000L, exception);
                }
                return;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // 此次检测完成, 间隔
            boolean cancelled;
            // Sleeps 150 ms between requests, also after the fifth, and an interrupt only cuts the
            // sleep short; cancellation is checked on both sides of the sleep, and isCancelled
            // reports the failure itself, so returning needs no extra report.
            if (!isCancelled()) {
                try {
                    Thread.sleep(150L);
                } catch (InterruptedException ignore) {
                }
                cancelled = isCancelled();
            } else {
                cancelled = true;
            }
            if (cancelled) {
                return;
            }
        }
        // Average over five samples: 40, 50, 60, 45 and 55 ms sum to 250, giving 50.
        finish(timeMs / 5L);
    }
}
