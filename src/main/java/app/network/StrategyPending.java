/*
 * Holds in-flight requests by key and, when one finishes, fans its single result out to the
 * callers waiting on it: success callbacks get entry.t, error callbacks get its code and message,
 * and cancelled waiters are skipped.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.xlog.NcgLog;

import java.util.ArrayList;
import java.util.HashMap;

public class StrategyPending implements CacheListener {

    public HashMap<String, CacheEntry> pending = new HashMap<>();

    @UiThread
    @Override
    public void onFinished(@NonNull CacheEntry entry) {
        NcgLog.infoObjects("StrategyPending", "finish task", entry.key);

        ArrayList<CallbackHolder> listeners = null;

        synchronized (this) {
            pending.remove(entry.key);

            entry.expireTime = 0;

            if (entry.waiters.isEmpty()) {
                return;
            }
            // Waiters are swapped for a fresh list under the lock, so ones joining later are not
            // dispatched here.
            listeners = entry.waiters;
            entry.waiters = new ArrayList<>();

            entry.listener = null;
        }

        // Callbacks run outside the lock, so they may start new requests.
        for (CallbackHolder holder : listeners) {
            if (holder.finishCallback != null && holder.finishCallback.isCancelled()) {
                continue;
            }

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
        listeners.clear();
    }
}
