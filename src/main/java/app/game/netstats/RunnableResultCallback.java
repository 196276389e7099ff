/*
 * Adapts a Runnable to a SimpleHttp success callback, running it after any successful response and
 * ignoring the response itself.
 */
package app.game.netstats;

import com.netease.android.zennorio.network.SimpleHttp;

public final class RunnableResultCallback implements SimpleHttp.SuccessCallback<SimpleHttp.Response> {
    public final Runnable callback;

    public RunnableResultCallback(Runnable toastCallback) {
        this.callback = toastCallback;
    }

    @Override
    public final void onSuccess(SimpleHttp.Response response) {
        Runnable callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }
}
