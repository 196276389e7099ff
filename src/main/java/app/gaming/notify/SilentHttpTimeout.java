/*
 * Shared singleton SimpleHttp error callback that swallows each reported status and message,
 * taking no action at all.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SilentHttpTimeout implements SimpleHttp.ErrorCallback {

    public static final SilentHttpTimeout INSTANCE = new SilentHttpTimeout();

    private SilentHttpTimeout() {
    }

    @Override
    public final void onError(int status, String message) {
    }
}
