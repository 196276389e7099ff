/*
 * Applies a fetched GameInfo to a UserIdleHandler. When noInputDetect is set, it sets the
 * handler's inputDetectDisabled flag and then calls onInputDetectDisabled; otherwise nothing
 * changes, so a false value never turns detection back on. A null reply throws through Kotlin's
 * null-parameter check.
 */
package f.a.a.a.a.idle;

import app.session.model.GameInfo;

import com.netease.android.cloudgame.gaming.idle.UserIdleHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import kotlin.jvm.internal.Intrinsics;

public final class GameInfoSuccess<T> implements SimpleHttp.SuccessCallback {
    public final UserIdleHandler handler;

    public GameInfoSuccess(UserIdleHandler userIdleHandler) {
        this.handler = userIdleHandler;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.SuccessCallback
    public void onSuccess(Object obj) {
        GameInfo gameInfo = (GameInfo) obj;
        if (gameInfo == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        if (gameInfo.noInputDetect) {
            UserIdleHandler userIdleHandler = this.handler;
            // The flag is set before the call, so onInputDetectDisabled already sees it as true.
            userIdleHandler.inputDetectDisabled = true;
            userIdleHandler.onInputDetectDisabled();
        }
    }
}
