/*
 * Shared error callback that logs a failed settings query, with its code and message, under the
 * CustomizeSettingsConfig tag and does nothing else.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class CustomizeSettingsFailListener implements SimpleHttp.ErrorCallback {
    public static final CustomizeSettingsFailListener instance = new CustomizeSettingsFailListener();

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int code, String errMsg) {
        NcgLog.errorTagged("CustomizeSettingsConfig", "query fail,code " + code + ", errMsg " + errMsg);
    }
}
