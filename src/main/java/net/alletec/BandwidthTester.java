/*
 * Measures download throughput: a DownloadTask fetches the url again and again on a worker thread
 * and adds every byte it reads to a shared counter. A main-thread timer attached to the task reads
 * that counter and reports the rate. The task and its timer share downloadedBytes, firstByteTimeMs
 * and the stopped flag. cancel() on the main thread sets the flag and stops the timer, and the
 * worker checks the flag between reads. A failed request stops the task and reports zero bps with
 * the error on the main thread, while BandwidthTester itself only holds the current task and an
 * abort flag.
 */
package net.alletec;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import net.alletec.BandwidthCallback;
import net.alletec.NetProbe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载测速
 */
public final class BandwidthTester {
    /**
     * 是否已中止
     */
    public volatile boolean aborted = false;

    public BandwidthTester() {
    }

    /**
     * The task started by NetProbe.startBandwidthTest; a task already held here is cancelled
     * before it is replaced.
     */
    @Nullable
    public DownloadTask task = null;

    public static final class DownloadTask implements Runnable {
        public final String url;
        @NonNull
        public final BandwidthCallback callback;
        public volatile boolean stopped = false;

        public DownloadTask(String url, @NonNull BandwidthCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        /**
         * Running total over every download pass; the worker adds to it and the timer reads it
         * from another thread, hence the atomic.
         */
        public final AtomicLong downloadedBytes = new AtomicLong(0);
        /**
         * Attached by NetProbe after the task is started; cancel() stops it so that no rate is
         * computed once the task ends early.
         */
        public CountDownTimer timer = null;
        /**
         * Elapsed-realtime stamp of the first 200 or 206 response, taken before any body byte is
         * read; it stays -1 until then, which the timer treats as no data.
         */
        public volatile long firstByteTimeMs = -1;

        @UiThread
        public final void cancel() {
            stopped = true;
            if (timer != null) {
                timer.cancel();
            }
        }

        @WorkerThread
        @Override
        public final void run() {
            if (stopped) {
                return;
            }
            // Each pass opens a new connection and reads the whole body, and when the body ends
            // the loop downloads it again, so reading goes on until the timer or an error sets
            // stopped.
            while (!stopped) {
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL url = new URL(this.url);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    int connectTimeout = 3000, readTimeout = 3000;
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(readTimeout);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                        if (this.firstByteTimeMs == -1) {
                            this.firstByteTimeMs = SystemClock.elapsedRealtime();
                        }
                        is = conn.getInputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            // Checked after each read, so a cancel takes effect within one
                            // 4096-byte chunk or one 3000 ms read timeout; returning here still
                            // runs the finally block but skips the finish log.
                            if (this.stopped) {
                                return;
                            }
                            this.downloadedBytes.addAndGet(len);
                        }
                    } else {
                        final Exception exception = new IOException("network not enable");
                        // Set before posting so the loop exits now; the posted cancel then stops
                        // the timer so onFinish does not report a second result.
                        this.stopped = true;
                        Runnable run = () -> {
                            this.cancel();
                            this.callback.onDetectResult(this.url, 0L, exception);
                        };
                        NetProbe.postToMain(run);
                    }
                } catch (IOException e) {
                    final Exception exception = e;
                    this.stopped = true;
                    Runnable run = () -> {
                        this.cancel();
                        this.callback.onDetectResult(this.url, 0L, exception);
                    };
                    NetProbe.postToMain(run);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignore) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            NetProbe.log(Log.INFO, "finish bandwidth thread");
        }
    }
}
