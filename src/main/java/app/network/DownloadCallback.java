package app.network;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * Download callbacks. verifyFile runs on a worker thread, and the other annotated methods run on
 * the UI thread.
 */
public interface DownloadCallback {

    @UiThread
    void onLength(long length);

    /** Whether a cached copy already holds this download; none by default. */
    default boolean checkCache(String md5, long length) {
        return false;
    }

    @UiThread
    void onProgress(long current, long length);

    @WorkerThread
    boolean verifyFile(File file);

    @UiThread
    void onDownloaded(File file);

    @UiThread
    void onStatus(int code, long count);
}
