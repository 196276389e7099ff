/*
 * Declares the entry points for game tickets, keyed by product or game code. queryTicket and
 * loadTicketList answer asynchronously through SimpleHttp success callbacks. The other methods act
 * on an Activity to show a dialog, a web page or payment. handleTicket takes a TicketResponse that
 * was already fetched, plus a from tag.
 */
package app.service.api;

import android.app.Activity;

import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.List;

import app.session.model.GameInfo2;
import app.session.model.QueueIndex;

/** Game tickets, the queue, payment and the ticket web page ("gaming"). */
public interface TicketService {
    void queryTicket(String productCode, SimpleHttp.SuccessCallback<SimpleHttp.Response> callback);

    void showTicketDialog(Activity activity, String gameCode, String gameId, QueueIndex queueIndex);

    void handleTicket(Activity activity, TicketResponse ticket, String from);

    void launchPayment(Activity activity, String gameCode, String gameId, String from);

    void hideLoading();

    void openWebView(Activity activity, String gameCode, String bizData);

    void refreshTickets();

    void loadTicketList(SimpleHttp.SuccessCallback<List<GameInfo2>> callback);
}
