/*
 * Shared error callback for the activity-status sync: it logs one fixed failure message under the
 * IndependentConfig tag and drops the code and message it receives.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class IndependentConfigFailListener implements SimpleHttp.ErrorCallback {
    public static final IndependentConfigFailListener instance = new IndependentConfigFailListener();

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int code, String message) {
        NcgLog.errorTagged("IndependentConfig", "syncActivityStatusWithGameCode fail");
    }
}
