/*
 * Callback that a CacheEntry invokes once its request has succeeded or failed.
 */
package app.network;

import androidx.annotation.NonNull;

public interface CacheListener {
    void onFinished(@NonNull CacheEntry cacheEntry);
}
