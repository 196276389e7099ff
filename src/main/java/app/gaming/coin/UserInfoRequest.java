/*
 * Typed GET request whose response from the given URL is parsed as a UserInfoResponse.
 */
package app.gaming.coin;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public final class UserInfoRequest extends SimpleHttp.GetRequest<UserInfoResponse> {
    public UserInfoRequest(String url) {
        super(url);
    }
}
