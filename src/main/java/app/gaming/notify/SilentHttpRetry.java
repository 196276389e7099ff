/*
 * Shared singleton SimpleHttp error callback; onError receives a status and a message and does
 * nothing with either.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SilentHttpRetry implements SimpleHttp.ErrorCallback {

    public static final SilentHttpRetry INSTANCE = new SilentHttpRetry();

    private SilentHttpRetry() {
    }

    @Override
    public final void onError(int status, String message) {
    }
}
