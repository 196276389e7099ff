/*
 * The retry button shown after a download error. It restarts the download of the stored upgrade
 * response or, if there is none, asks for upgrade info again.
 */
package app.announcement.ui;

import android.view.View;

import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

import app.ui.dialog.ConfirmDialog;
import app.upgrade.UpgradeManager;

public final class RetryDownloadClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final UpgradeController controller;

    public RetryDownloadClickListener(ConfirmDialog confirmDialog, UpgradeController upgradeController) {
        this.dialog = confirmDialog;
        this.controller = upgradeController;
    }

    @Override
    public void onClick(View view) {
        UpgradeResponse upgradeResponse = this.controller.upgradeResponse;
        if (upgradeResponse != null) {
            ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).startDownload(upgradeResponse, true);
        } else {
            // With no stored response this runs a manual check. The dialog then shows even if this
            // version's once-only flag is set, and a no-upgrade result gives the newest-version
            // toast.
            UpgradeController.checkUpgradeDefaults$default(this.controller, this.controller.activity, true, null, 4);
        }
        this.dialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_retry_download, this);
    }
}
