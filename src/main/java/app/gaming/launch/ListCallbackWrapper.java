package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.PlayingGameInfo;

import java.util.List;

public final class ListCallbackWrapper<T> implements SimpleHttp.SuccessCallback<List<PlayingGameInfo>> {
    public final SimpleHttp.SuccessCallback<List<PlayingGameInfo>> callback;

    public ListCallbackWrapper(SimpleHttp.SuccessCallback<List<PlayingGameInfo>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<PlayingGameInfo> response) {
        // A null list throws NullPointerException; a null inner callback makes success a no-op.
        if (response == null) {
            throw null;
        }
        SimpleHttp.SuccessCallback<List<PlayingGameInfo>> result = callback;
        if (result != null) {
            result.onSuccess(response);
        }
    }
}
