/*
 * Resumes the paused upgrade download through UpgradeManager and keeps itself as the dialog's sure
 * button until a download callback replaces it.
 */
package app.announcement.ui;

import android.view.View;


import app.ui.dialog.ConfirmDialog;
import app.upgrade.UpgradeManager;

public final class ResumeDownloadClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ResumeDownloadClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).resumeDownload();
        this.dialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_resume_download, this);
    }
}
