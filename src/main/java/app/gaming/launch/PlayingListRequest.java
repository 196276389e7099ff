/*
 * GET request whose response is read as a list of game entries, used by loadTicketList.
 */
package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo2;

import java.util.List;

public final class PlayingListRequest extends SimpleHttp.GetRequest<List<? extends GameInfo2>> {
    public PlayingListRequest(String url) {
        super(url);
    }
}
