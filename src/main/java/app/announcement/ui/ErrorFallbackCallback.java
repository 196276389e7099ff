/*
 * Turns any SimpleHttp error into a finished check reported as isNewVersion true and hasUpgrade
 * false. The error code and message are dropped, and a null callback makes it a no-op.
 */
package app.announcement.ui;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ErrorFallbackCallback implements SimpleHttp.ErrorCallback {
    public final UpgradeController.UpgradeCheckCallback callback;

    public ErrorFallbackCallback(UpgradeController.UpgradeCheckCallback upgradeCheckCallback) {
        this.callback = upgradeCheckCallback;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int code, String message) {
        UpgradeController.UpgradeCheckCallback upgradeCheckCallback = this.callback;
        if (upgradeCheckCallback != null) {
            upgradeCheckCallback.onUpgradeChecked(true, false);
        }
    }
}
