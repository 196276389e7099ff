/*
 * Logs the code and message when the request for all configured groups fails; cached settings are
 * left as they were.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class AllGroupsFailCallback implements SimpleHttp.ErrorCallback {
    public static final AllGroupsFailCallback INSTANCE = new AllGroupsFailCallback();

    @Override
    public final void onError(int i, String str) {
        NcgLog.errorTagged("CustomizeSettingsConfig", "syncAllGroups failure,code " + i + ", msg " + str);
    }
}
