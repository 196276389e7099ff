/*
 * Singleton global-error handler that returns true for any message; SyncGameRequest installs it on
 * each upload from the game cache.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AcceptAllCallbackGame implements SimpleHttp.GlobalErrorHandler {
    public static final AcceptAllCallbackGame instance = new AcceptAllCallbackGame();

    @Override
    public final boolean onGlobalError(String str) {
        return true;
    }
}
