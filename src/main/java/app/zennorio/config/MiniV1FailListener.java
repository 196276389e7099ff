/*
 * Error callback for the mini v1 config query: it logs the code and message, then runs the
 * Runnable given at construction so the caller can carry on after a failure.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class MiniV1FailListener implements SimpleHttp.ErrorCallback {
    public final Runnable callback;

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int code, String errMsg) {
        NcgLog.errorTagged("MiniV1Config", "query fail,code " + code + ", errMsg " + errMsg);
        Runnable runnable = this.callback;
        // With a null Runnable only the log line happens.
        if (runnable != null) {
            runnable.run();
        }
    }

    public MiniV1FailListener(Runnable runnable) {
        this.callback = runnable;
    }
}
