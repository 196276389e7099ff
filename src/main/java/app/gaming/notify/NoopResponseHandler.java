/*
 * Shared singleton HTTP success callback that casts the result to SimpleHttp.Response and then
 * ignores it; any other result type throws ClassCastException.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoopResponseHandler implements SimpleHttp.SuccessCallback {

    public static final NoopResponseHandler INSTANCE = new NoopResponseHandler();

    private NoopResponseHandler() {
    }

    @Override
    public final void onSuccess(Object obj) {
        SimpleHttp.Response response = (SimpleHttp.Response) obj;
    }
}
