package unnamed;

import android.view.View;

import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

import app.announcement.ui.UpgradeController;
import app.platform.misc.ProcessUtils;
import app.upgrade.UpgradeManager;

/**
 * The upgrade offer's buttons: 0 starts the download and lets the controller follow it, 1 ignores
 * the offer, which quits the app when the upgrade is forced.
 */
public final class UpgradeButtonListener implements View.OnClickListener {
    public final int which;
    public final UpgradeController controller;
    public final UpgradeResponse response;

    public UpgradeButtonListener(int which, UpgradeController controller, UpgradeResponse response) {
        this.which = which;
        this.controller = controller;
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        if (which == 0) {
            UpgradeManager.DefaultUpgradeManager manager = (UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance;
            manager.listeners.add(controller);
            manager.startDownload(response, false);
        } else if (controller.forceUpdate) {
            ProcessUtils.exitProcess();
        } else if (controller.dialog != null) {
            controller.dialog.dismiss();
        }
    }
}
