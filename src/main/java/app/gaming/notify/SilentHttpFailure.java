/*
 * Shared singleton SimpleHttp error callback whose onError discards the status and message without
 * taking any action.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SilentHttpFailure implements SimpleHttp.ErrorCallback {

    public static final SilentHttpFailure INSTANCE = new SilentHttpFailure();

    private SilentHttpFailure() {
    }

    @Override
    public final void onError(int status, String message) {
    }
}
