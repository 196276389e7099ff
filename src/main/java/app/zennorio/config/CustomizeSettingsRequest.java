/*
 * GET request whose result type is ActivityInfo; the superclass is built from the URL argument.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.ActivityInfo;

public final class CustomizeSettingsRequest extends SimpleHttp.GetRequest<ActivityInfo> {
    public CustomizeSettingsRequest(String APP_ID, String url) {
        super(url);
    }
}
