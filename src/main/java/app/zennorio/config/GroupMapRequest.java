/*
 * GET request typed to a string-to-string map response, sent to the URL passed second.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class GroupMapRequest extends SimpleHttp.GetRequest<Map<String, ? extends String>> {
    public GroupMapRequest(String url1, String url2) {
        super(url2);
    }
}
