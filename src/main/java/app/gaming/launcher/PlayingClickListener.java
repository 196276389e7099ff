/*
 * Click handler that asks the TicketService to query a ticket for the stored game's code, with a
 * null second argument, and then runs the supplied callback, discarding its result.
 */
package app.gaming.launcher;

import android.view.View;

import com.netease.android.cloud.push.data.DataGamesPlaying;

import app.service.ServiceLocator;
import app.service.api.TicketService;
import kotlin.jvm.functions.Function0;

public final class PlayingClickListener implements View.OnClickListener {

    public final Function0 callback;
    public final DataGamesPlaying playing;


    public PlayingClickListener(DataGamesPlaying playing,Function0 callback) {
        this.playing =playing;
        this.callback = callback;
}

    public final void onClick(View view) {
       ServiceLocator.get(TicketService.class).queryTicket(playing.gameCode,null);
       callback.invoke();
}
}
