/*
 * Passes a successful delete response to the caller's callback; a null callback is skipped.
 */
package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ResponseCallbackWrapper<T> implements SimpleHttp.SuccessCallback<SimpleHttp.Response> {
    public final SimpleHttp.SuccessCallback<SimpleHttp.Response> callback;

    public ResponseCallbackWrapper(SimpleHttp.SuccessCallback<SimpleHttp.Response> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SimpleHttp.Response response) {
        // A null response throws a NullPointerException before the callback is reached.
        if (response == null) {
            throw null;
        }
        SimpleHttp.SuccessCallback<SimpleHttp.Response> result = callback;
        if (result != null) {
            result.onSuccess(response);
        }
    }
}
