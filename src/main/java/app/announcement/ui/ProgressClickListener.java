package app.announcement.ui;

import android.view.View;

import app.ui.dialog.ConfirmDialog;
import app.upgrade.UpgradeManager;

public final class ProgressClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final String progressText;

    public ProgressClickListener(ConfirmDialog confirmDialog, String text) {
        this.dialog = confirmDialog;
        this.progressText = text;
    }

    @Override
    public void onClick(View view) {
        // The last progress text is set back first, so the resume button that pauseDownload's
        // listeners put in replaces it.
        ConfirmDialog confirmDialog = this.dialog;
        confirmDialog.sureText = this.progressText;
        confirmDialog.sureListener = this;
        ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).pauseDownload();
    }
}
