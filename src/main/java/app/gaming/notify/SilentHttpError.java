/*
 * Shared singleton SimpleHttp error callback that ignores every status code and message it is
 * given, reporting nothing.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SilentHttpError implements SimpleHttp.ErrorCallback {

    public static final SilentHttpError INSTANCE = new SilentHttpError();

    private SilentHttpError() {
    }

    @Override
    public final void onError(int status, String message) {
    }
}
