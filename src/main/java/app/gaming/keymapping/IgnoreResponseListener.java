/*
 * Supplies a single shared success callback that accepts an HTTP response and does nothing with
 * it; the private constructor blocks other instances.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.network.SimpleHttp;

public final class IgnoreResponseListener implements SimpleHttp.SuccessCallback<SimpleHttp.Response> {
    private IgnoreResponseListener() {
    }

    @Override
    public final void onSuccess(final SimpleHttp.Response it) {
    }

    public static final IgnoreResponseListener INSTANCE = new IgnoreResponseListener();
}
