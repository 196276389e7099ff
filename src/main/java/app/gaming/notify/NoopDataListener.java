/*
 * Shared singleton SocketClient response callback that accepts each Data payload and discards it
 * without reading it.
 */
package app.gaming.notify;

import com.netease.android.cloudgame.gaming.ws.data.Data;

import app.gaming.socket.SocketClient;

public final class NoopDataListener implements SocketClient.ResponseCallback {

    public static final NoopDataListener INSTANCE = new NoopDataListener();

    private NoopDataListener() {
    }

    @Override
    public final void onData(Data data) {
    }
}
