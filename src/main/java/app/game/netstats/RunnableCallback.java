/*
 * Adapts a Runnable to a SimpleHttp success callback. On success the response is cast but not
 * used, and the Runnable runs if one was given.
 */
package app.game.netstats;

import com.netease.android.zennorio.network.SimpleHttp;

public final class RunnableCallback implements SimpleHttp.SuccessCallback {
    public final Runnable callback;

    public RunnableCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        Runnable callback = this.callback;
        SimpleHttp.Response response = (SimpleHttp.Response) result;
        if (callback != null) {
            callback.run();
        }
    }
}
