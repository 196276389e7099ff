/*
 * Shared error callback for the requests started by refreshAll; it only logs the code and message,
 * leaving the cached lists unchanged.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class QueryFailCallback implements SimpleHttp.ErrorCallback {

    public static final QueryFailCallback INSTANCE = new QueryFailCallback();

    @Override
    public final void onError(int i, String str) {
        NcgLog.errorTagged("CustomizeSettingsConfig", "query fail,code " + i + ", errMsg " + str);
    }

}
