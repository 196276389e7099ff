/*
 * Push client over a WebSocket in which every state change runs on one HandlerThread, the worker.
 * Public calls post work to it, and PushSocket reposts its callbacks there. connect stores the
 * credentials and url and opens a socket, which sends the auth data once open. A stored auth reply
 * in authResponse lets a repeated connect with the same credentials be skipped. Errors and failed
 * pings queue a single reconnect 3 s later, which only fires while running and configured; stop
 * closes the socket and clears all state.
 */
package app.push2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.platform.misc.StringCodec;
import app.platform.misc.ToolsNative;
import app.push.notify.request.AuthRequest;
import app.xlog.NcgLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.java_websocket.client.WebSocketClient;

public class PushImpl implements PushClient {

    public final StringCodec codec = new StringCodec();

    /**
     * Message listeners; PushSocket iterates over them on the worker thread when a message
     * arrives.
     */
    public final HashSet<PushListener> listeners = new HashSet<PushListener>(3);

    public String authResponse;

    @Nullable
    public AuthRequest authData = null;
    /**
     * running is set by connect and cleared by stop, and is volatile because isRunning can be
     * called off the worker; reconnectPending folds repeated scheduleReconnect calls into one.
     */
    public volatile boolean running = false, reconnectPending = false;

    public String url = null;

    @Nullable
    public WebSocketClient socket = null;

    @Override
    @UiThread
    public void connect(String url, String userId, String filePath, String token, int platform) {
        worker.handler.post(new Runnable() {
            @Override
            public void run() {
                NcgLog.infoFormat(TAG, "client is open:%s, lastAuth:%s, mAuthResp:%s",
                        socket != null && socket.isOpen(), authData, authResponse);
                AuthRequest lastAuth = authData;
                if (lastAuth != null) {
                    // Counts as the same user when the new userId starts with the stored one and
                    // the tokens are equal; for example, stored "u1" with new "u1" and the same
                    // token passes.
                    boolean authSame = !TextUtils.isEmpty(userId) && userId.startsWith(lastAuth.userId) && lastAuth.token.equals(token);
                    if (authSame) {
                        WebSocketClient cc = socket;
                        // The repeat is skipped only while the current socket reports isOpen() and an
                        // auth reply is stored. Otherwise it reconnects with the same credentials.
                        if (cc != null && cc.isOpen() && !TextUtils.isEmpty(authResponse)) {
                            NcgLog.infoTagged(TAG, "Duplicated request,skipping...");
                            return;
                        }
                    }
                }
                authData = new AuthRequest(userId, token, platform);
                // The native codec is set up with filePath before any socket exists, since sends
                // may encode through ToolsNative.
                ToolsNative.init(filePath);
                PushImpl.this.url = url;
                running = true;
                // startConnect posts again, so the socket opens in a later worker task, after this
                // one returns.
                startConnect();
            }
        });
    }

    @Override
    public void ping() {
        worker.handler.post(() -> {
            NcgLog.infoTagged(TAG, "ping");
            // Does nothing after stop or before the first connect. If isOpen() is false it goes through
            // the single pending reconnect instead.
            if (!running || socket == null) return;
            if (!socket.isOpen()) {
                scheduleReconnect();
            } else {
                try {
                    socket.sendPing();
                } catch (Throwable e) {
                    NcgLog.errorStack(e);
                }
            }
        });
    }

    @Override
    @UiThread
    public void send(String message) {
        worker.handler.post(() -> sendNow(message));
    }

    public void sendNow(String message) {
        NcgLog.infoObjects(TAG, "send", message);
        // Messages are dropped, not queued, when there is no socket, when isClosing() holds, or when isOpen()
        // is false.
        if (socket == null || socket.isClosing()) return;
        if (socket.isOpen()) {
            try {
                // Encoded with ToolsNative unless the codec is in plain-text mode.
                socket.send(!codec.isPlainJson ? ToolsNative.encode(message) : message);
            } catch (Throwable e) {
                NcgLog.errorStack(e);
            }
        }
    }

    @Override
    @UiThread
    public void stop() {
        worker.handler.post(() -> {
            if (socket != null) {
                socket.close();
            }
            socket = null;
            authData = null;
            running = false;
            authResponse = null;
        });
    }

    @Override
    public void addListener(PushListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(PushListener l) {
        listeners.remove(l);
    }

    public final boolean canConnect() {
        // All three are needed: stop clears running and authData, and url stays null until the
        // first connect.
        return running && authData != null && !TextUtils.isEmpty(url);
    }

    public final Runnable reconnectTask = () -> {
        // The flag is cleared first, so a failure during this attempt can queue the next one.
        reconnectPending = false;
        if ((socket == null || !socket.isOpen()) && canConnect()) {
            startConnect();
        }
        NcgLog.infoTagged(TAG, "real reconnect");
    };

    public final void startConnect() {
        NcgLog.debugTagged(TAG, "connect");
        worker.handler.post(() -> {
            // Checked when the task runs, so a stop posted in between prevents the open.
            if (running) {
                openSocket();
            }
        });
    }

    public void openSocket() {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // An invalid url leaves the current socket untouched and queues no retry.
            return;
        }
        if (socket != null && socket.isOpen()) {
            socket.close();
        }
        // Cleared so that connect's duplicate check does not skip until the new socket gets its
        // own auth reply.
        authResponse = null;
        // A replaced socket is no longer owner.socket, so its later callbacks close it and stop
        // there.
        socket = new PushSocket(this, uri);
        // The library's lost-connection check, in seconds: 120.
        socket.setConnectionLostTimeout(2 * 60);
        socket.setTcpNoDelay(true);
        // connect() returns at once; open, message and error arrive later through PushSocket
        // callbacks.
        socket.connect();
    }

    // schedule reconnect
    public void scheduleReconnect() {
        NcgLog.debugTagged(TAG, "pending reconnect");
        if (reconnectPending) {
            return;
        }
        // schedule this reconnect request
        worker.handler.removeCallbacks(reconnectTask);
        worker.handler.postDelayed(reconnectTask, 3000);
        reconnectPending = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private static final String TAG = "PushImpl";
    public final PushWorker worker = new PushWorker();

    /**
     * Owns the worker thread; the thread starts in the constructor so the handler can bind to its
     * looper right away.
     */
    public static final class PushWorker {
        @NonNull
        public final Handler handler;

        @NonNull
        public final HandlerThread thread = new HandlerThread("PushImpl");

        public PushWorker() {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
}
