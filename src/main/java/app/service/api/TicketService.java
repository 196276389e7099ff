package app.service.api;

import android.app.Activity;

/** Game tickets, payment and the ticket web page ("gaming"). */
public interface TicketService {
    void launchPayment(Activity activity, String gameCode, String gameId, String from);

    void hideLoading();

    void openWebView(Activity activity, String gameCode, String bizData);

    void refreshTickets();
}
