/*
 * When the queue reminder dialog is dismissed, this listener stops its countdown, finishes the
 * hosting push activity and removes the dialog from that activity's dialogs collection.
 */
package app.push2;

import android.content.DialogInterface;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloudgame.application.CGApp;

import app.ui.dialog.ConfirmDialog;

// 实现推送队列提醒弹窗 取消倒计时
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PushActivity activity;
    public final QueueCountdownTask countdown;
    public final ConfirmDialog dialog;

    public DialogDismissListener(PushActivity activity, QueueCountdownTask countdown, ConfirmDialog dialog) {
        this.activity = activity;
        this.countdown = countdown;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Removing the pending callback stops QueueCountdownTask from reposting itself each second
        // and from showing the dialog again.
        CGApp.getMainHandler().removeCallbacks(countdown);
        activity.finish();
        activity.dialogs.remove(dialog);
    }
}
