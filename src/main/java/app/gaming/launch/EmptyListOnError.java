/*
 * Error callback for the playing-list request that turns one specific error into an empty result.
 */
package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo2;

import java.util.Collections;
import java.util.List;

// error code 1301 is treated as an empty list.
public final class EmptyListOnError implements SimpleHttp.ErrorCallback {
    public final SimpleHttp.SuccessCallback<List<GameInfo2>> callback;

    public EmptyListOnError(SimpleHttp.SuccessCallback<List<GameInfo2>> callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // Every other error code returns without calling the callback, so the caller hears nothing
        // for those failures; a null callback is skipped as well.
        if (errorCode != 1301) {
            return;
        }
        SimpleHttp.SuccessCallback<List<GameInfo2>> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(Collections.emptyList());
        }
    }
}
