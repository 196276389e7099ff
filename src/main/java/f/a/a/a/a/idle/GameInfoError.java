/*
 * Shared error handler for the GameInfo request that only logs the error code and message under
 * the UserIdleHandler tag, leaving the handler's input-detect state as it was.
 */
package f.a.a.a.a.idle;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class GameInfoError implements SimpleHttp.ErrorCallback {
    public static final GameInfoError INSTANCE = new GameInfoError();

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int i, String str) {
        NcgLog.errorTagged("UserIdleHandler", "checkIsInputDetect error, " + i + ", " + str);
    }
}
