package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.xlog.NcgLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keyed store of request entries. onFinished hands a finished entry's result to everyone waiting
 * on it.
 */
public class StrategyCache implements CacheListener {

    public HashMap<String, CacheEntry> cache = new HashMap<>();

    @UiThread
    @Override
    public void onFinished(@NonNull CacheEntry entry) {
        NcgLog.infoObjects("StrategyCache", "finish task", entry.key);

        ArrayList<CallbackHolder> listeners = null;

        synchronized (this) {
            if (entry.t == null) {
                entry.expireTime = 0;
            }

            // With no waiters, nothing is delivered and the entry stays in the map.
            if (entry.waiters.isEmpty()) {
                return;
            }
            // The list is swapped under the lock, so callbacks run outside it and waiters added
            // meanwhile wait for a later finish.
            listeners = entry.waiters;
            entry.waiters = new ArrayList<>();

            if (!entry.isExpired()) {
                entry.listener = null;
                cache.remove(entry.key);
            }
        }

        for (CallbackHolder holder : listeners) {
            // Cancelled callers are skipped. A holder without a finish callback still gets the
            // result.
            if (holder.finishCallback != null && holder.finishCallback.isCancelled()) {
                continue;
            }

            // Data present means success. Otherwise the error code and message go to the error
            // callback.
            if (entry.t != null) {
                if (holder.successCallback != null) {
                    holder.successCallback.onSuccess(entry.t);
                }
            } else {
                if (holder.errorCallback != null) {
                    holder.errorCallback.onError(entry.errorCode, entry.errorMessage);
                }
            }
        }
    }

    /**
     * Delivers one entry's result to a single caller, not through the waiter list.
     */
    public static void dispatch(CallbackHolder caller, CacheEntry entry) {
        if (caller.finishCallback != null && caller.finishCallback.isCancelled()) {
            return;
        }
        if (entry.t != null) {
            if (caller.successCallback != null) {
                caller.successCallback.onSuccess(entry.t);
            }
        } else {
            if (caller.errorCallback != null) {
                caller.errorCallback.onError(entry.errorCode, entry.errorMessage);
            }
        }
    }
}
