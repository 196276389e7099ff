/*
 * Runs upgrade checks and drives one reusable confirm dialog through the upgrade and download
 * steps. checkUpgrade asks UpgradeManager for upgrade info, and when an upgrade is offered,
 * showUpgradeDialog fills the dialog. As an UpgradeListener, the controller then swaps the
 * dialog's buttons on download progress, error, reset and success, each time ending in
 * refreshDialog(false). The dialog, last response, forceUpdate flag and last activity are shared
 * mutable fields read by this package's click listeners. The download callbacks change nothing
 * until showUpgradeDialog has created the dialog.
 */
package app.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.netease.android.cloudgame.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

import app.core2.EnhanceManager;
import app.gaming.keymap.ExtFunctionsKt;
import app.platform.misc.AppInfo;
import app.ui.dialog.ConfirmDialog;
import app.upgrade.UpgradeManager;

public final class UpgradeController implements UpgradeManager.UpgradeListener {
    /**
     * Created by the first showUpgradeDialog with that call's activity, then reused for later
     * responses, even ones shown for another activity.
     */
    public ConfirmDialog dialog;
    /**
     * The response last passed to showUpgradeDialog; the install and retry listeners read its
     * download URL or restart its download.
     */
    public UpgradeResponse upgradeResponse;
    /**
     * Copied from the response only when the dialog is configured. While it is true, every
     * refreshDialog call blanks the cancel text and listener.
     */
    public boolean forceUpdate;
    /**
     * The activity from the latest checkUpgrade call, stored even when it is null or finishing.
     */
    public Activity activity;

    public interface UpgradeChoiceCallback {
        void onAccept();

        void onDecline();
    }

    public interface UpgradeCheckCallback {
        void onUpgradeChecked(boolean isNewVersion, boolean hasUpgrade);
    }

    public static final void showUpgradeDialog(UpgradeController controller, UpgradeResponse response, Activity activity) {
        controller.upgradeResponse = response;
        if (controller.dialog == null) {
            controller.dialog = new ConfirmDialog(activity);
        }
        ConfirmDialog confirmDialog = controller.dialog;
        // A dialog that is already showing keeps its tips and buttons; only upgradeResponse is
        // replaced, and refreshDialog(true) still calls show.
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            controller.forceUpdate = response.forceUpdate;
            confirmDialog.setTitleRes(com.netease.android.cloudgame.mini.R.string.mini_upgrade_title);
            confirmDialog.messageText = response.tips;
            // Both buttons use UpgradeButtonListener with the same response, told apart by the
            // first argument, 0 or 1.
            confirmDialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_sure, new unnamed.UpgradeButtonListener(0, controller, response));
            confirmDialog.setCancelButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_ignore, new unnamed.UpgradeButtonListener(1, controller, response));
            confirmDialog.dismissOnClick = false;
            confirmDialog.setCanceledOnTouchOutside(false);
            // With cancelable and cancel-on-touch-outside both false, back presses and outside
            // touches do not close the dialog.
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.dismissOnClick = false;
        }
        controller.refreshDialog(true);
    }

    public final void checkUpgrade(Activity activity, boolean manual, UpgradeCheckCallback callback) {
        this.activity = activity;
        if (activity != null && !activity.isFinishing()) {
            ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).requestUpgradeInfo(activity, "mhxy3d_mini", !manual, new UpgradeManager.UpgradeCallback() {
                @Override
                public final void onResponse(UpgradeResponse response) {
                    if (callback != null) {
                        callback.onUpgradeChecked(response.isNewVersion, response.hasUpgrade);
                    }
                    if (response.hasUpgrade) {
                        if (!response.forceUpdate && !manual) {
                            // Optional upgrades are offered only once per installed version.
                            int versionCode = AppInfo.getVersionCode();
                            // Example: on version code 120 the key is is_show_in_version_120. The
                            // first automatic check shows the dialog and writes true; later
                            // automatic checks on 120 skip it until the version code changes.
                            // Forced updates and manual checks bypass this test.
                            if (!EnhanceManager.getContext().getSharedPreferences("ENHANCE_UPGRADE", Context.MODE_PRIVATE)
                                    .getBoolean("is_show_in_version_" + versionCode, false)) {
                                UpgradeController.showUpgradeDialog(UpgradeController.this, response, activity);
                                int currentVersionCode = AppInfo.getVersionCode();
                                SharedPreferences.Editor editor = EnhanceManager.getContext()
                                        .getSharedPreferences("ENHANCE_UPGRADE", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("is_show_in_version_" + currentVersionCode, true);
                                // apply writes in the background, but the in-memory
                                // SharedPreferences sees the value at once, so another check in
                                // the same process still skips.
                                editor.apply();
                            }
                        } else {
                            UpgradeController.showUpgradeDialog(UpgradeController.this, response, activity);
                        }
                    } else if (manual) {
                        ExtFunctionsKt.showToastRes(com.netease.android.cloudgame.mini.R.string.mini_newest_version);
                    }
                }
            }, new ErrorFallbackCallback(callback));
        }
    }

    public final void refreshDialog(boolean show) {
        ConfirmDialog confirmDialog;
        // Runs on every call, before the dialog is shown, so a forced update never keeps a cancel
        // choice. Because the download callbacks call this after their setCancelButton, this write
        // wins on those two fields.
        if (this.forceUpdate && (confirmDialog = this.dialog) != null) {
            confirmDialog.cancelText = "";
            confirmDialog.cancelListener = null;
        }
        if (show) {
            ConfirmDialog dialogToShow = this.dialog;
            if (dialogToShow != null) {
                dialogToShow.show();
                return;
            }
            return;
        }
        // With show false, show is called only on a dialog that is already visible; a dismissed
        // dialog stays closed while the download callbacks keep changing it.
        ConfirmDialog currentDialog = this.dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            ConfirmDialog visibleDialog = this.dialog;
            if (visibleDialog != null) {
                visibleDialog.show();
            }
        }
    }

    @Override // app.upgrade.UpgradeManager.UpgradeListener
    public void onDownloadError(int code, String message) {
        ConfirmDialog confirmDialog = this.dialog;
        if (confirmDialog != null) {
            confirmDialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_retry_download, new RetryDownloadClickListener(confirmDialog, this));
            confirmDialog.setCancelButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_cancel, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BaseDialog currentDialog = UpgradeController.this.dialog;
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }
            });
        }
        refreshDialog(false);
    }

    @Override // app.upgrade.UpgradeManager.UpgradeListener
    public void onDownloadProgress(long downloaded, long total) {
        ConfirmDialog confirmDialog = this.dialog;
        // Unlike the other download callbacks, progress updates only touch a dialog that is
        // visible.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            // The percentage uses integer division: 512 of 2048 bytes gives 51200 / 2048 = 25. A
            // total of 0 throws ArithmeticException.
            String progressText = "下载中(" + (int) ((downloaded * 100) / total) + "%)";
            ProgressClickListener progressClickListener = new ProgressClickListener(confirmDialog, progressText);
            // Text and listener are set as fields because the label is a built string. Clicking it
            // pauses the download through ProgressClickListener.
            confirmDialog.sureText = progressText;
            confirmDialog.sureListener = progressClickListener;
            confirmDialog.setCancelButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_ground, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BaseDialog currentDialog = UpgradeController.this.dialog;
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }
            });
        }
        refreshDialog(false);
    }

    @Override // app.upgrade.UpgradeManager.UpgradeListener
    public void onDownloadReset() {
        ConfirmDialog confirmDialog = this.dialog;
        if (confirmDialog != null) {
            confirmDialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_resume_download, new ResumeDownloadClickListener(confirmDialog));
            confirmDialog.setCancelButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_cancel, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BaseDialog currentDialog = UpgradeController.this.dialog;
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }
            });
        }
        refreshDialog(false);
    }

    @Override // app.upgrade.UpgradeManager.UpgradeListener
    public void onDownloadStopped() {
    }

    @Override // app.upgrade.UpgradeManager.UpgradeListener
    public void onDownloadSuccess() {
        ConfirmDialog confirmDialog = this.dialog;
        if (confirmDialog != null) {
            // Each success builds a new InstallClickListener, so its click count starts from 0.
            confirmDialog.setSureButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_install, new InstallClickListener(confirmDialog, this));
            confirmDialog.setCancelButton(com.netease.android.cloudgame.mini.R.string.mini_upgrade_cancel, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BaseDialog currentDialog = UpgradeController.this.dialog;
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }
            });
        }
        refreshDialog(false);
    }

    @Override // app.upgrade.UpgradeManager.UpgradeListener
    public void onUpgradeInfo(UpgradeResponse response) {
    }

    public static void checkUpgradeDefaults$default(UpgradeController upgradeController, Activity activity, boolean manual, UpgradeCheckCallback callback, int mask) {
        // Only bit 2 of mask resets manual to false; the callers here pass 4, so their manual
        // value is kept.
        if ((mask & 2) != 0) {
            manual = false;
        }
        // checkUpgrade always gets a null callback on this path, whatever callback was passed.
        upgradeController.checkUpgrade(activity, manual, null);
    }
}
