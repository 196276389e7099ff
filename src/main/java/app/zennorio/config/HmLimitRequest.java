/*
 * GET request typed to a string-to-string map response, sent to the url argument.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class HmLimitRequest extends SimpleHttp.GetRequest<Map<String, ? extends String>> {
    public HmLimitRequest(String prefix, String url) {
        super(url);
    }
}
