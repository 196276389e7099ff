/*
 * POST request typed to a String response, used to fetch all configured groups.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AllGroupsRequest extends SimpleHttp.PostRequest<String> {
    public AllGroupsRequest(String url) {
        super(url);
    }
}
