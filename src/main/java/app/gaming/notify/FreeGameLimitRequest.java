/*
 * Typed GET request to the given URL whose response is read as a FreeGameLimitResponse.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.FreeGameLimitResponse;

public final class FreeGameLimitRequest extends SimpleHttp.GetRequest<FreeGameLimitResponse> {
    public FreeGameLimitRequest(String tag, String url) {
        super(url);
    }
}
