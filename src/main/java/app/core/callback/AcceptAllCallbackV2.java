/*
 * Singleton global-error handler that returns true for any message; SyncUserV2Request installs it
 * on each upload from the user_v2 cache.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AcceptAllCallbackV2 implements SimpleHttp.GlobalErrorHandler {
    public static final AcceptAllCallbackV2 instance = new AcceptAllCallbackV2();

    @Override
    public final boolean onGlobalError(String message) {
        return true;
    }
}
