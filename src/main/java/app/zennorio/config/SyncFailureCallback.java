/*
 * Error callback for CustomizeSettingsV2.syncGroup. It runs the caller's onFinish, if any, before
 * logging the code and message, so waiting callers continue even when the request fails.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class SyncFailureCallback implements SimpleHttp.ErrorCallback {

    public SyncFailureCallback(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public final Runnable onFinish;

    @Override
    public final void onError(int code, String msg) {
        if (this.onFinish != null) {
            this.onFinish.run();
        }
        NcgLog.errorTagged("CustomizeSettingsV2", "syncGroupKeys failure, code " + code + ", msg " + msg);
    }
}
