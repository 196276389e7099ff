/*
 * Runnable that updates the queue reminder dialog once per second on the main handler. While
 * seconds remain, it rewrites the message with the remaining time highlighted and reposts itself.
 * When time runs out, it turns the dialog into a quit notice with buttons backed by
 * QueueDialogAction and sends a DestroyTicketTipsRequest. It stops once the dialog is no longer
 * showing or its pending callback is removed.
 */
package app.push2;

import com.netease.android.cloud.push.PushActivity;
import com.netease.xy3dminicg.R;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloudgame.application.CGApp;

import app.service.api.PlaybackService;
import app.ui.dialog.ConfirmDialog;

import app.gaming.keymap.ExtFunctionsKt;

import app.service.ServiceLocator;

import app.push.notify.request.DestroyTicketTipsRequest;

public final class QueueCountdownTask implements Runnable {
    public final PushActivity activity;
    public final ConfirmDialog dialog;
    public final ResponseQueueSuccess queueSuccess;

    public QueueCountdownTask(PushActivity activity, ConfirmDialog dialog, ResponseQueueSuccess queueSuccess) {
        this.activity = activity;
        this.dialog = dialog;
        this.queueSuccess = queueSuccess;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            long sec = queueSuccess.timeSecondsLeft();
            String msg = activity.getString(R.string.push_game_queue_expire_tip, sec);
            if (sec > 0L) {
                // The highlight runs from index 0 over the digits plus one character, e.g. sec 45
                // highlights the first 3 characters of the message.
                dialog.messageText = ExtFunctionsKt.highlightRange(msg, 0, String.valueOf(sec).length() + 1,
                    ExtFunctionsKt.getColorRes(R.color.queue_success_high_light_color));
                // Reposting only on this branch means the expired case runs once and is not
                // repeated.
                CGApp.getMainHandler().postDelayed(this, 1000);
            } else {
                dialog.setTitleRes(R.string.push_game_queue_quit_title);
                dialog.messageText = dialog.getContext().getString(R.string.push_game_queue_quit_tip);
                dialog.cancelText = ExtFunctionsKt.getStringRes(R.string.common_i_know);
                // Action code 0 only dismisses the dialog, and action code 1 reopens the ticket
                // dialog; both read their state back from this task.
                dialog.cancelListener = new QueueDialogAction(0, this);
                dialog.setSureButton(R.string.push_game_queue_again, new QueueDialogAction(1, this));
                ServiceLocator.getNamed("push", PlaybackService.class).send(new DestroyTicketTipsRequest().toString());
            }
            dialog.show();
        }
    }
}
