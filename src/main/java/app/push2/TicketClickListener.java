/*
 * Turns a successful queue result into a game launch. On click it posts a PushActivity.Holder
 * event on the global bus and clears the queue notification. It then copies the queue fields into
 * a TicketResponse and starts HomeActivity, looked up by class name, with that ticket as the
 * "ticket" extra. Any failure, including a missing class, is rethrown unchanged.
 */
package app.push2;

import android.content.Intent;
import android.view.View;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;

import app.ui.dialog.ConfirmDialog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.EventBus;

public final class TicketClickListener implements View.OnClickListener {
    public final PushActivity activity;
    public final ResponseQueueSuccess queueSuccess;
    public final ConfirmDialog dialog;

    public TicketClickListener(PushActivity activity, ResponseQueueSuccess queueSuccess, ConfirmDialog dialog) {
        this.activity = activity;
        this.queueSuccess = queueSuccess;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            EventBus bus = EventBuses.global;
            ((EventBusImpl) bus).post(new PushActivity.Holder());
            NotifyHandler.cancelQueueNotification();
            TicketResponse ticket = new TicketResponse();
            ticket.gameCode = queueSuccess.gameCode;
            ticket.gatewayUrl = queueSuccess.gatewayUrl;
            ticket.regionName = queueSuccess.regionName;
            ticket.region = queueSuccess.region;
            ticket.gameType = queueSuccess.gameType;
            ticket.expires = queueSuccess.expires;
            ticket.ticket = queueSuccess.ticket;
            ticket.screen = queueSuccess.screen;
            // The lock size is carried in a nested LockDetail instead of in fields on the ticket
            // itself.
            TicketResponse.LockDetail lockDetail = new TicketResponse.LockDetail();
            lockDetail.width = queueSuccess.lockWidth;
            lockDetail.height = queueSuccess.lockHeight;
            ticket.lockDetail = lockDetail;
            Intent intent = new Intent(activity, Class.forName("com.netease.android.cloudgame.activity.HomeActivity"));
            intent.putExtra("ticket", ticket);
            activity.startActivity(intent);
            // The dialog is dismissed only after startActivity returns, so a launch that throws
            // leaves the dialog open.
            dialog.dismiss();
        } catch (Throwable thrown) {
            // sneakyThrow never returns; it throws the original Throwable itself, so callers see a
            // checked exception without any wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // 原样重新抛出受检异常（如 ClassNotFoundException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
