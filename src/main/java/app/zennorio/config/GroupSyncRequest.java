/*
 * POST request typed to a String response, used by CustomizeSettingsConfig.syncGroup for one
 * group.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

public final class GroupSyncRequest extends SimpleHttp.PostRequest<String> {
    public GroupSyncRequest(String url) {
        super(url);
    }
}
