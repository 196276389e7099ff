package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.PlayingGameInfo;

import java.util.List;

/**
 * GET request whose result is typed as a list of playing-game entries.
 */
public final class PlayingListRequest extends SimpleHttp.GetRequest<List<? extends PlayingGameInfo>> {
    public PlayingListRequest(String url) {
        super(url);
    }
}
