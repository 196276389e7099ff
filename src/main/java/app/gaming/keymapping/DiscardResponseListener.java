/*
 * Provides one shared, stateless success callback whose onSuccess does nothing, used where an HTTP
 * response body is not needed.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.network.SimpleHttp;

public final class DiscardResponseListener implements SimpleHttp.SuccessCallback<SimpleHttp.Response> {
    private DiscardResponseListener() {
    }

    @Override
    public final void onSuccess(final SimpleHttp.Response it) {
    }

    public static final DiscardResponseListener INSTANCE = new DiscardResponseListener();
}
