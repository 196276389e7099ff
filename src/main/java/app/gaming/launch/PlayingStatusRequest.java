/*
 * DELETE request sent to the given URL, used by queryTicket.
 */
package app.gaming.launch;

import com.netease.android.zennorio.network.SimpleHttp;

public final class PlayingStatusRequest extends SimpleHttp.DeleteRequest<SimpleHttp.Response> {
    public PlayingStatusRequest(String gameCode, String url) {
        super(url);
    }
}
