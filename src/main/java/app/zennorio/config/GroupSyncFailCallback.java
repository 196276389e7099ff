/*
 * Logs the code and message when a single-group sync fails; cached values are left as they were.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class GroupSyncFailCallback implements SimpleHttp.ErrorCallback {
    public static final GroupSyncFailCallback INSTANCE = new GroupSyncFailCallback();

    @Override
    public final void onError(int i, String str) {
        NcgLog.errorTagged("CustomizeSettingsConfig", "syncGroupKeys failure, code " + i + ", msg " + str);
    }
}
