/*
 * Click handler that asks the game runtime's socket client to reconnect, doing nothing when no
 * client exists yet.
 */
package app.game.netstats;

import android.view.View;

import app.gaming.socket.SocketClient;

public final class NoticeClickListener implements View.OnClickListener {
    public final MobileGameRuntime target;

    public NoticeClickListener(MobileGameRuntime mobileGameFrag) {
        this.target = mobileGameFrag;
    }

    @Override
    public final void onClick(View view) {
        SocketClient socketClient = target.socketClient;
        if (socketClient != null) {
            socketClient.reconnect(true);
        }
    }
}
