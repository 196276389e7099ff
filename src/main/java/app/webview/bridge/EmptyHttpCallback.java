/*
 * Shared, stateless SimpleHttp error callback that ignores every error code and message it
 * receives.
 */
package app.webview.bridge;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyHttpCallback implements SimpleHttp.ErrorCallback {
    public static final EmptyHttpCallback INSTANCE = new EmptyHttpCallback();

    private EmptyHttpCallback() {
    }

    @Override
    public final void onError(int code, String err) {
    }
}
