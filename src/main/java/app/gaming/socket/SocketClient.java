package app.gaming.socket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.netease.android.cloudgame.gaming.ws.data.Data;

import app.xlog.NcgLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The signalling socket of one session: auth, SDP, input and quality go out as Data, replies come
 * back paired by id. A dropped socket is reopened after a short delay unless the stream was
 * stopped, paused or released; after MAX_RETRY failed opens in a row the listener hears
 * onStreamUnreachable. Callbacks run on the socket's worker threads.
 */
public final class SocketClient {

    public interface StreamListener {
        @WorkerThread
        void onStreamOpened(SocketClient socket);

        @WorkerThread
        void onStreamData(SocketClient socket, Data data, String desc);

        /** The socket dropped and a reconnect is on its way. */
        @WorkerThread
        void onStreamReset();

        @WorkerThread
        void onStreamUnreachable();
    }

    public interface ResponseCallback {
        void onData(Data data);
    }

    public static final int MAX_RETRY = 3;
    public static final long RETRY_DELAY_MS = 1000L;
    public static final long PING_INTERVAL_MS = 5000L;

    /** Set while a stop is scheduled (app in background): a dropped socket is not reopened. */
    public volatile boolean paused = false;
    /**
     * Set by the runtime when it knows the socket is gone (back from the background): until the next
     * open, a close is not counted as a failure.
     */
    public volatile boolean closed = false;

    @Nullable public String url;
    @Nullable public String encrypt;
    @Nullable public StreamListener listener;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ResponseCallback> callbacks = new HashMap<>();
    private final List<Data> pending = new ArrayList<>();
    @Nullable private WebSocketClient socket;
    @Nullable private ScheduledFuture<?> retryTask;
    @Nullable private ScheduledFuture<?> pingTask;
    private volatile boolean stopped = false;
    private volatile boolean released = false;
    private int failures = 0;

    public synchronized void connect(String url, String encrypt, StreamListener listener) {
        if (released) return;
        this.url = url;
        this.encrypt = encrypt;
        this.listener = listener;
        stopped = false;
        failures = 0;
        open();
    }

    private synchronized void open() {
        if (released || url == null) return;
        closeSocket();
        final WebSocketClient ws;
        try {
            ws = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    onSocketOpen(this);
                }

                @Override
                public void onMessage(String message) {
                    onSocketMessage(this, message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    onSocketClose(this, code, reason);
                }

                @Override
                public void onError(Exception ex) {
                    NcgLog.warnTagged("SocketClient", "error " + ex);
                }
            };
        } catch (Exception e) {
            NcgLog.errorStack(e);
            return;
        }
        socket = ws;
        NcgLog.infoTagged("SocketClient", "connect " + url);
        ws.connect();
    }

    private void onSocketOpen(WebSocketClient ws) {
        List<Data> queued;
        synchronized (this) {
            if (ws != socket) return;
            failures = 0;
            closed = false;
            queued = new ArrayList<>(pending);
            pending.clear();
            if (pingTask != null) pingTask.cancel(false);
            pingTask = worker.scheduleWithFixedDelay(this::ping, PING_INTERVAL_MS, PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
        StreamListener l = listener;
        if (l != null) {
            l.onStreamOpened(this);
        }
        for (Data data : queued) {
            send(data);
        }
    }

    private void onSocketMessage(WebSocketClient ws, String message) {
        if (ws != socket) return;
        Data data = Data.fromJson(message);
        if (data == null) return;
        ResponseCallback callback = null;
        String id = data.getId();
        if (id != null && !id.isEmpty()) {
            synchronized (this) {
                callback = callbacks.remove(id);
            }
        }
        if (callback != null) {
            callback.onData(data);
            return;
        }
        StreamListener l = listener;
        if (l != null) {
            l.onStreamData(this, data, message);
        }
    }

    private void onSocketClose(WebSocketClient ws, int code, String reason) {
        boolean unreachable = false;
        synchronized (this) {
            if (ws != socket) return;
            NcgLog.infoTagged("SocketClient", "closed " + code + " " + reason);
            socket = null;
            if (pingTask != null) pingTask.cancel(false);
            if (released || stopped || paused) return;
            if (closed) {
                closed = false;
            } else if (++failures > MAX_RETRY) {
                unreachable = true;
            }
            if (!unreachable) {
                scheduleOpen(RETRY_DELAY_MS);
            }
        }
        StreamListener l = listener;
        if (l == null) return;
        if (unreachable) {
            l.onStreamUnreachable();
        } else {
            l.onStreamReset();
        }
    }

    private synchronized void scheduleOpen(long delay) {
        if (retryTask != null) retryTask.cancel(false);
        retryTask = worker.schedule(this::open, delay, TimeUnit.MILLISECONDS);
    }

    private void ping() {
        WebSocketClient ws = socket;
        if (ws != null && ws.isOpen()) {
            ws.send("{\"op\":\"ping\"}");
        }
    }

    private synchronized void closeSocket() {
        if (retryTask != null) retryTask.cancel(false);
        if (pingTask != null) pingTask.cancel(false);
        WebSocketClient ws = socket;
        socket = null;
        if (ws != null) {
            // Closed off this lock: the socket's read thread takes it in onSocketClose while holding its own.
            new Thread(ws::close, "SocketClient-close").start();
        }
    }

    public boolean isOpen() {
        WebSocketClient ws = socket;
        return ws != null && ws.isOpen();
    }

    /**
     * Drops the socket and reopens it. With force false an open socket is kept, so this only
     * brings back a stream that a stop or a failure took down.
     */
    public synchronized void reconnect(boolean force) {
        if (released || url == null) return;
        if (!force && !stopped && (isOpen() || retryTask != null && !retryTask.isDone())) return;
        stopped = false;
        failures = 0;
        open();
    }

    /** Closes the socket and keeps it closed until the next reconnect or connect. */
    public synchronized void stopStream() {
        stopped = true;
        closeSocket();
    }

    /** Ends the session's stream: closes the socket and forgets the replies still awaited. */
    public synchronized void resetStream() {
        stopStream();
        callbacks.clear();
        pending.clear();
    }

    public synchronized void release() {
        resetStream();
        released = true;
        listener = null;
        worker.shutdownNow();
    }

    public void send(@NonNull Data data) {
        WebSocketClient ws = socket;
        if (ws == null || !ws.isOpen()) {
            NcgLog.verbose("SocketClient", "not open, dropped " + data.getOperate());
            return;
        }
        ws.send(data.toString());
    }

    /**
     * Sends data and hands the reply with the same id to callback. With resend, data that cannot
     * go out now waits for the next open; otherwise it is dropped.
     */
    public void sendWithCallback(@NonNull Data data, boolean resend, @Nullable ResponseCallback callback) {
        synchronized (this) {
            String id = data.getId();
            if (callback != null && id != null && !id.isEmpty()) {
                callbacks.put(id, callback);
            }
            if (!isOpen()) {
                if (resend) pending.add(data);
                return;
            }
        }
        send(data);
    }
}
