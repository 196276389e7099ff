/*
 * Holds the outcome of one shared request: it is passed to the network task as its success, error
 * and cancel callback, records the result or the error, marks itself finished and notifies its
 * CacheListener. Callers merged onto the request wait in waiters, starting with the one that
 * created the entry.
 */
package app.network;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.network.SimpleHttp.CancelChecker;
import com.netease.android.zennorio.network.SimpleHttp.ErrorCallback;
import com.netease.android.zennorio.network.SimpleHttp.SuccessCallback;

import java.util.ArrayList;

public class CacheEntry<T> implements SuccessCallback<T>, ErrorCallback, CancelChecker {

    @NonNull
    public final String key;

    @Nullable
    public CacheListener listener;

    public T t;
    public volatile boolean finished = false;
    /**
     * Absolute deadline on the SystemClock.elapsedRealtime() clock, set once from the lifetime in
     * milliseconds.
     */
    public volatile long expireTime = 0;

    @NonNull
    public ArrayList<CallbackHolder<T>> waiters = new ArrayList<>();
    public int errorCode = 9000;
    public String errorMessage = "";

    public CacheEntry(@NonNull String key, long lifetime, @Nullable CacheListener cacheListener, CallbackHolder<T> callbackHolder) {
        this.key = key;
        this.expireTime = SystemClock.elapsedRealtime() + lifetime;
        this.listener = cacheListener;
        this.waiters.add(callbackHolder);
    }

    @Override
    public void onError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
        // The volatile finished flag is written after the error fields, so any thread that sees it
        // set also sees the stored error.
        this.finished = true;
        if (this.listener != null) {
            this.listener.onFinished(this);
        }
    }

    @Override
    public void onSuccess(@NonNull T t) {
        this.t = t;
        this.finished = true;
        if (this.listener != null) {
            this.listener.onFinished(this);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return this.key;
    }

    // True while the entry is still within its lifetime.
    public boolean isExpired() {
        return this.expireTime > SystemClock.elapsedRealtime();
    }

    /**
     * The shared request is never cancelled through this entry, whatever the waiters' own
     * CancelCheckers report.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }
}
