/*
 * POST request typed to a String response, used by CustomizeSettingsV2.syncGroup.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

public final class GroupSettingsRequest extends SimpleHttp.PostRequest<String> {
    public GroupSettingsRequest(String url) {
        super(url);
    }
}
