/*
 * Drives the install button shown after a download finishes. It counts clicks to switch from
 * installing the APK to opening the download URL.
 */
package app.announcement.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

import app.ui.dialog.ConfirmDialog;
import app.upgrade.UpgradeManager;

public final class InstallClickListener implements View.OnClickListener {
    /**
     * Starts at 0 for each listener, and onDownloadSuccess builds a new listener every time.
     */
    public int clickCount;
    public final ConfirmDialog dialog;
    public final UpgradeController controller;

    public InstallClickListener(ConfirmDialog confirmDialog, UpgradeController upgradeController) {
        this.dialog = confirmDialog;
        this.controller = upgradeController;
    }

    @Override
    public void onClick(View view) {
        int count = this.clickCount + 1;
        this.clickCount = count;
        // After repeated install attempts, fall back to the download URL when one is known.
        if (count > 3) {
            UpgradeResponse upgradeResponse = this.controller.upgradeResponse;
            // TextUtils.isEmpty is true for a null response, a null URL or an empty URL. Then
            // installApk runs and the counter keeps growing, so every later click also lands here.
            if (TextUtils.isEmpty(upgradeResponse != null ? upgradeResponse.downloadUrl : null)) {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).installApk(this.controller.activity);
            } else {
                this.clickCount = 0;
                UpgradeManager.Upgrader upgrader = UpgradeManager.instance;
                Activity activity = this.controller.activity;
                UpgradeResponse latestResponse = this.controller.upgradeResponse;
                String url = latestResponse != null ? latestResponse.downloadUrl : null;
                ((UpgradeManager.DefaultUpgradeManager) upgrader).openOrCopyUrl(activity, url);
            }
        } else {
            ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).installApk(this.controller.activity);
        }
        // Re-registers this same listener, so its counter survives the button being set again.
        this.dialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_install, this);
    }
}
