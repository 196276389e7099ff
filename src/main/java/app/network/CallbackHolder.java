/*
 * Bundles one caller's success, error and cancel callbacks so that a shared CacheEntry can keep
 * them in its waiters list until the shared request ends. Any of the three may be null.
 */
package app.network;

import androidx.annotation.Nullable;

import com.netease.android.zennorio.network.SimpleHttp.CancelChecker;
import com.netease.android.zennorio.network.SimpleHttp.ErrorCallback;
import com.netease.android.zennorio.network.SimpleHttp.SuccessCallback;

public class CallbackHolder<T> {

    @Nullable
    public SuccessCallback<T> successCallback;

    @Nullable
    public ErrorCallback errorCallback;

    @Nullable
    public CancelChecker finishCallback;

    public CallbackHolder(@Nullable SuccessCallback<T> successCallback, @Nullable ErrorCallback errorCallback, @Nullable CancelChecker cancelChecker) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.finishCallback = cancelChecker;
    }
}
