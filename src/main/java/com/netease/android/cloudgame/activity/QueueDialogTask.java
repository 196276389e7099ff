package com.netease.android.cloudgame.activity;

import com.netease.android.cloudgame.plugin.export.data.TicketResponse;

import app.xlog.NcgLog;
import app.service.ServiceLocator;
import app.service.api.TicketService;

/**
 * Posted from HomeActivity.onCreate and onNewIntent. It hands the ticket to TicketService with source
 * "queue_dialog" and holds the activity until it runs.
 */
public final class QueueDialogTask implements Runnable {
    public final TicketResponse response;
    public final HomeActivity activity;

    public QueueDialogTask(TicketResponse response, HomeActivity activity) {
        this.response = response;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.getTag();
        NcgLog.infoTagged("HomeActivity", "run after HomeActivity resume twice");
        ServiceLocator.get(TicketService.class).handleTicket(this.activity, this.response, "queue_dialog");
    }
}
