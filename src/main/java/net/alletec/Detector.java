/*
 * Base for a probe of one url run on a worker thread, reporting to an optional Listener; the
 * cancelled flag is set from another thread and read through isCancelled().
 */
package net.alletec;

import android.net.Network;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import net.alletec.NetProbe;

public abstract class Detector implements Runnable {
    public final String url;
    @Nullable
    public final Listener listener;
    @Nullable
    public Network network = null;
    public volatile boolean cancelled = false;

    public Detector(@NonNull String url, @Nullable Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** 是否已取消 */
    @WorkerThread
    public final boolean isCancelled() {
        // Every call made while cancelled reports a failure with 3000 ms, so a caller should check
        // it only once per decision point.
        if (cancelled) {
            final Exception e = new Exception("User cancel");
            if (listener != null) {
                listener.onFailure(url, 3000L, e);
            }
        }
        return cancelled;
    }

    /** 结束 */
    @WorkerThread
    public final void finish(long ms) {
        // Normal completion is also delivered through onFailure, with a null exception and the
        // measured time, which the listener stores as the url's final result.
        if (this.listener != null) {
            this.listener.onFailure(url, ms, null);
        }
        NetProbe.log(Log.INFO, "finish detect", url);
    }

    public interface Listener {
        /** 某个url回调结果 */
        @WorkerThread
        void onSample(@NonNull String url, long ms, int count);

        /** 某个url测试完成 */
        @WorkerThread
        void onFailure(@NonNull String url, long ms, @Nullable Exception e);
    }
}
