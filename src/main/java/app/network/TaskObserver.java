/*
 * enqueue starts a new thread per request and bumps generation, and each worker carries the number
 * it started with. Both the read loop (stopped) and every main-thread post compare that number, so
 * an older run goes quiet once a newer one starts. A worker works out the resume offset and
 * classifies the HTTP reply. It then asks the callback whether a cache already covers the file,
 * streams into a RandomAccessFile with throttling and rate-limited progress, verifies the file and
 * posts onDownloaded.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import app.xlog.NcgLog;

/**
 * Runs one download at a time on its own thread: an HTTP GET that resumes with a Range header from
 * the request's start point, capped to the request's bandwidth. checkCache and verifyFile are
 * called on the download thread, the other callbacks on the UI thread. A paused or cancelled
 * request, or one replaced by a later enqueue, ends without a callback.
 * Status codes: 2 network error, 3 no space, 4 verify failed, 5 unknown error, 6 timeout.
 */
public class TaskObserver {

    private static final String TAG = "TaskObserver";

    public volatile DownloadCallback callback;
    public volatile DownloadRequest currentRequest;
    /**
     * Number of the latest run; a worker holding a different number has been replaced.
     */
    private volatile int generation;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void enqueue(final DownloadRequest request) {
        currentRequest = request;
        // The number is taken before the thread starts, which binds this worker to this enqueue.
        // An older thread keeps running until its next check.
        final int run = ++generation;
        new Thread(() -> run(request, run), "download").start();
    }

    public void start(DownloadRequest request) {
        enqueue(request);
    }

    /**
     * Readies the current request to go on from the bytes already in its file.
     */
    public void prepare() {
        DownloadRequest request = currentRequest;
        if (request != null) {
            request.paused = false;
            request.cancelled = false;
            // startPoint becomes the length already on disk, so a 3 MB partial file resumes at
            // byte 3145728. With no file it restarts at 0.
            request.startPoint = request.file.isFile() ? request.file.length() : 0L;
        }
    }

    public void start() {
        DownloadRequest request = currentRequest;
        if (request != null) {
            enqueue(request);
        }
    }

    /**
     * Only sets a flag. The worker notices at its next read, and post() drops anything already
     * queued.
     */
    public void stop() {
        DownloadRequest request = currentRequest;
        if (request != null) {
            request.paused = true;
        }
    }

    public void cancel() {
        DownloadRequest request = currentRequest;
        if (request != null) {
            request.cancelled = true;
        }
    }

    /**
     * The request is cancelled first so the worker and its queued posts stop, then both references
     * are cleared.
     */
    public void release() {
        cancel();
        callback = null;
        currentRequest = null;
    }

    private boolean stopped(DownloadRequest request, int run) {
        return request.paused || request.cancelled || run != generation;
    }

    /**
     * State is checked again when the action runs on the main thread, since a stop can land
     * between posting and running.
     */
    private void post(DownloadRequest request, int run, Runnable action) {
        mainHandler.post(() -> {
            if (!request.cancelled && !request.paused && run == generation) {
                action.run();
            }
        });
    }

    private void status(DownloadRequest request, int run, int code, long current) {
        NcgLog.infoTagged(TAG, "status " + code + " at " + current + " " + request.url);
        post(request, run, () -> {
            DownloadCallback cb = callback;
            if (cb != null) {
                cb.onStatus(code, current);
            }
        });
    }

    private void run(DownloadRequest request, int run) {
        File file = request.file;
        long current = 0L;
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The offset is clamped to what the file holds. A startPoint past the end falls back
            // to the file length, and a missing file starts from 0.
            long start = file.isFile() ? Math.max(0L, Math.min(request.startPoint, file.length())) : 0L;
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            // 416 on a ranged request means the file already holds every byte, and 206 means the
            // server resumed. 200 means the whole file was sent, so any resume is dropped. Any
            // other code reports network error 2.
            int code = connection.getResponseCode();
            long total;
            boolean whole = false;
            if (code == 416 && start > 0) {
                // The file already holds every byte.
                total = start;
                whole = true;
            } else if (code == HttpURLConnection.HTTP_PARTIAL && start > 0) {
                // For 206 the content length is only the remaining bytes, so the offset is added.
                // Start 1000 with 4000 remaining gives total 5000.
                total = start + connection.getContentLengthLong();
            } else if (code == HttpURLConnection.HTTP_OK) {
                start = 0L;
                // getContentLengthLong is -1 when no length is sent. total then stays -1, and the
                // short-read check below skips it.
                total = connection.getContentLengthLong();
            } else {
                status(request, run, 2, start);
                return;
            }
            current = start;
            DownloadCallback cb = callback;
            // checkCache runs on this thread, and a true return ends the run with no further
            // callback.
            if (cb != null && cb.checkCache(request.url, total)) {
                return;
            }
            // onLength is posted only for a fresh start; a resumed download reports its length
            // only through onProgress.
            if (start == 0L) {
                final long length = total;
                post(request, run, () -> {
                    DownloadCallback c = callback;
                    if (c != null) {
                        c.onLength(length);
                    }
                });
            }
            if (!whole) {
                try (RandomAccessFile out = new RandomAccessFile(file, "rw");
                     InputStream in = connection.getInputStream()) {
                    // setLength(start) cuts off anything past the resume point. A 200 restart
                    // therefore truncates the file to empty, and stale tail bytes never mix with
                    // new ones.
                    out.setLength(start);
                    out.seek(start);
                    byte[] buffer = new byte[16 * 1024];
                    long windowStart = SystemClock.elapsedRealtime();
                    long windowBytes = 0L;
                    long lastPost = 0L;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked before writing, so a stop discards the chunk just read and
                        // leaves the file ending at a byte that the next prepare() resumes from.
                        if (stopped(request, run)) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        current += read;
                        windowBytes += read;
                        // Throttles in one-second windows: once maxBandwidth bytes are read, the
                        // thread sleeps out the rest of the second. A 64 KB cap reached after 300
                        // ms sleeps 700 ms. A window can exceed the cap by up to one buffer.
                        if (request.maxBandwidth > 0 && windowBytes >= request.maxBandwidth) {
                            long wait = 1000L - (SystemClock.elapsedRealtime() - windowStart);
                            if (wait > 0) {
                                // An interrupt during the sleep reaches the generic catch and
                                // reports status 5.
                                Thread.sleep(wait);
                            }
                            windowStart = SystemClock.elapsedRealtime();
                            windowBytes = 0L;
                        }
                        long now = SystemClock.elapsedRealtime();
                        // Progress goes out at most every 100 ms, and always for the last byte
                        // when the length is known. Because lastPost starts at 0, the first chunk
                        // always posts.
                        if (now - lastPost >= 100L || current == total) {
                            lastPost = now;
                            final long progress = current;
                            final long length = total;
                            post(request, run, () -> {
                                DownloadCallback c = callback;
                                if (c != null) {
                                    c.onProgress(progress, length);
                                }
                            });
                        }
                    }
                }
                // A stop after the last chunk ends the loop normally, so it is checked again here.
                if (stopped(request, run)) {
                    return;
                }
                // A stream that ends early is a network error. When total is unknown, the check
                // cannot be made.
                if (total > 0 && current < total) {
                    status(request, run, 2, current);
                    return;
                }
            }
            // Re-read because release() may have cleared or replaced the callback during the
            // transfer. The 416 case also arrives here without writing.
            cb = callback;
            if (cb != null && !cb.verifyFile(file)) {
                status(request, run, 4, current);
                return;
            }
            post(request, run, () -> {
                DownloadCallback c = callback;
                if (c != null) {
                    c.onDownloaded(file);
                }
            });
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so catching it first makes timeouts report
            // 6 rather than 2.
            status(request, run, 6, current);
        } catch (IOException e) {
            NcgLog.errorWithStack(TAG, e);
            String message = String.valueOf(e.getMessage());
            // Lack of space is detected from the message text: a message containing ENOSPC gives
            // 3, and anything else gives 2.
            status(request, run, message.contains("ENOSPC") || message.contains("No space") ? 3 : 2, current);
        } catch (Exception e) {
            NcgLog.errorWithStack(TAG, e);
            status(request, run, 5, current);
        } finally {
            // The connection is disconnected on every exit, including the early returns for a stop
            // or a cache hit.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
