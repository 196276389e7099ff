/*
 * Handles a click that gives up a queue ticket: it sends a DestroyTicketRequest, as its toString
 * text, through the PlaybackService registered under "push", clears the queue notification, then
 * dismisses the dialog.
 */
package app.push2;

import android.view.View;

import app.service.api.PlaybackService;
import app.ui.dialog.ConfirmDialog;
import app.push.notify.request.DestroyTicketRequest;

import app.service.ServiceLocator;

public final class DestroyTicketClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DestroyTicketClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ServiceLocator.getNamed("push", PlaybackService.class).send(new DestroyTicketRequest().toString());
        NotifyHandler.cancelQueueNotification();
        dialog.dismiss();
    }
}
