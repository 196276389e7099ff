/*
 * GET request that yields a String result, built from the given URL.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ConfigStringRequest extends SimpleHttp.GetRequest<String> {
    public ConfigStringRequest(String url) {
        super(url);
    }
}
