package net.alletec;

import androidx.annotation.UiThread;

/**
 * Percent stays below 100; completion arrives through the session callback instead.
 */
public interface ProgressListener {
    /**
     * 监听进度，UI线程调用
     *
     * @param percent 进度
     */
    @UiThread
    void onProgress(int percent);
}
