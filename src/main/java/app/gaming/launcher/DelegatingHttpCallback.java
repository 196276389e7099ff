/*
 * HTTP error callback that forwards each error code and message to an optional wrapped callback;
 * when the delegate is null, the error is dropped.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.network.SimpleHttp;

public final class DelegatingHttpCallback implements SimpleHttp.ErrorCallback {
    public DelegatingHttpCallback(SimpleHttp.ErrorCallback delegate) {
        this.delegate = delegate;
    }
    public final SimpleHttp.ErrorCallback delegate;
    public final void onError(int code,String message) {
        SimpleHttp.ErrorCallback callback = this.delegate;
        if (callback != null) {
            callback.onError(code,message);
        }

    }
}
