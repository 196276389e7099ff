/*
 * On any SimpleHttp error, whatever the code and message, sets the host view's configSyncPending
 * flag to true; nothing here clears it.
 */
package app.announcement.ui;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ErrorFlagCallback implements SimpleHttp.ErrorCallback {
    public final MiniQuickView host;

    public ErrorFlagCallback(MiniQuickView miniQuickView) {
        this.host = miniQuickView;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int code, String message) {
        this.host.configSyncPending = true;
    }
}
