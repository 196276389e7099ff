/*
 * WebSocket tied to one PushImpl that moves each callback except onClose onto the owner's worker
 * thread before touching shared state. Callbacks from a socket that is no longer owner.socket
 * close it and return. Once open it sends the auth data; messages are decoded, an auth reply is
 * saved on the owner, and listeners get the decoded text. Errors ask the owner to reconnect.
 */
package app.push2;

import app.xlog.NcgLog;

import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseAuth;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class PushSocket extends WebSocketClient {

    public final PushImpl owner;

    public PushSocket(PushImpl pushImpl, URI uri) {
        super(uri);
        this.owner = pushImpl;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        owner.worker.handler.post(() -> {
            if (owner.socket != this) {
                close();
                return;
            }
            NcgLog.verboseObjects(TAG, "onOpen", owner.authData == null ? "empty authorization data" : owner.authData.toString());
            // Auth goes out 16 ms after open when isOpen() already holds, otherwise after 500 ms.
            int sendDelay = isOpen() ? 16 : 500;
            // delay send
            scheduleAuth(sendDelay);
        });
    }

    public final void scheduleAuth(int delayMillis) {
        // Sends the auth data's toString as is, not through the codec; a send failure becomes
        // onError and therefore a reconnect.
        owner.worker.handler.postDelayed(() -> {
            try {
                if (owner.authData != null) {
                    send(owner.authData.toString());
                }
            } catch (Throwable e) {
                onError(new Exception(e));
            }
        }, delayMillis);
    }

    @Override
    public void onMessage(final String message) {
        owner.worker.handler.post(() -> {
            if (owner.socket != this) {
                close();
                return;
            }
            String msg = owner.codec.decodeConfig(message);
            NcgLog.debugObjects(TAG, "onMessage", this.hashCode(), owner.hashCode(), owner.listeners.size(), msg, message);
            Response response = Response.from(msg);
            if (response instanceof ResponseAuth) {
                // This saved decoded text is what connect checks before skipping a duplicate
                // request.
                owner.authResponse = msg;
            }
            for (PushClient.PushListener listener : owner.listeners) {
                listener.onMessage(msg);
            }
        });
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Only logs; a reconnect comes from onError, or from a ping that finds the socket not
        // open.
        NcgLog.infoObjects(TAG, "onClose", code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        NcgLog.infoObjects(TAG, "onError", ex);
        // retry
        owner.worker.handler.post(() -> {
            if (owner.socket != this) {
                close();
                return;
            }
            NcgLog.debugObjects(TAG, "onError", ex);
            // After stop, no reconnect is queued.
            if (!owner.running) return;
            owner.scheduleReconnect();
        });
    }

    private static final String TAG = "PushImpl";
}
