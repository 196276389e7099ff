/*
 * Singleton error handler that returns true for every global error, whatever the message;
 * SyncUserRequest installs it.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AcceptAllCallback implements SimpleHttp.GlobalErrorHandler {
    public static final AcceptAllCallback instance = new AcceptAllCallback();

    @Override
    public final boolean onGlobalError(String str) {
        return true;
    }
}
