/*
 * GET request for one group/key value, typed to a string-to-string map response and sent to the
 * given URL.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class KeyValueRequest extends SimpleHttp.GetRequest<Map<String, ? extends String>> {
    public KeyValueRequest(String group, String key, String url) {
        super(url);
    }
}
