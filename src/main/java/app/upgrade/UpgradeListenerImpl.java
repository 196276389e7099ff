/*
 * Relays download events from the upgrade manager to a WorkService notification. Upgrade info
 * refreshes the notification, errors are logged and shown with their message, progress becomes a
 * percentage bar, and success switches to the install-ready state. Reset and stop events are
 * ignored.
 */
package app.upgrade;

import androidx.annotation.NonNull;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.enhance.upgrade.WorkService;

import app.xlog.NcgLog;

public class UpgradeListenerImpl implements UpgradeManager.UpgradeListener {

    public final WorkService service;

    public UpgradeListenerImpl(WorkService service) {
        this.service = service;
    }

    @Override
    public void onUpgradeInfo(@NonNull UpgradeResponse response) {
        WorkService.refreshNotification(service);
    }

    @Override
    public void onDownloadError(int code, String msg) {
        NcgLog.infoObjects("action_upgrade", "onDownloadError", code, msg);
        WorkService.showDownloadError(service, msg);
    }

    @Override
    public void onDownloadReset() {

    }

    @Override
    public void onDownloadProgress(long progress, long total) {
        // No progress is posted until the service has created its notification builder.
        if(service.notificationBuilder != null) {
            service.notificationBuilder.setContentText(service.getString(R.string.common_upgrade_downloading));
            // Multiplying before dividing keeps the percentage exact in long arithmetic: 512 of
            // 2048 bytes gives 100*512/2048 = 25. A total of 0 throws ArithmeticException.
            service.notificationBuilder.setProgress(100, (int) (100 * progress / total), false);
            service.postNotification();
        }
    }

    @Override
    public void onDownloadSuccess() {
        NcgLog.infoTagged("action_upgrade", "onDownloadSuccess");
        WorkService.showInstallReady(service);
    }

    @Override
    public void onDownloadStopped() {

    }
}
