/*
 * Passes a successful playing-game list to the caller's callback, doing nothing when no callback
 * was given.
 */
package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo2;

import java.util.List;

public final class ListCallbackWrapper<T> implements SimpleHttp.SuccessCallback<List<GameInfo2>> {
    public final SimpleHttp.SuccessCallback<List<GameInfo2>> callback;

    public ListCallbackWrapper(SimpleHttp.SuccessCallback<List<GameInfo2>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<GameInfo2> response) {
        // A null list throws a NullPointerException, so the wrapped callback only ever receives a
        // list.
        if (response == null) {
            throw null;
        }
        SimpleHttp.SuccessCallback<List<GameInfo2>> result = callback;
        if (result != null) {
            result.onSuccess(response);
        }
    }
}
