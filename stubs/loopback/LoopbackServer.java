// Base of the websocket stand-ins (game gateway, push server): a Java-WebSocket server on
// 127.0.0.1 at a free port that counts the sockets opened, can be started and waited for, keeps
// every message received and hands each JSON message on by its "op", "id" and "data".
package loopback;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class LoopbackServer extends WebSocketServer {
    /** Sockets opened so far. */
    public volatile int connections = 0;
    /** Every message received, in order, as sent. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private final CountDownLatch started = new CountDownLatch(1);

    protected LoopbackServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens. */
    protected final void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One JSON message from a socket; id is "" when it has none, data null. */
    protected abstract void onOp(WebSocket conn, String op, String id, JSONObject data);

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        JSONObject msg;
        try {
            msg = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        onOp(conn, msg.optString("op"), msg.optString("id", ""), msg.optJSONObject("data"));
    }

    /** Drops every open socket without a close message, as a lost network would. */
    public void dropAll() {
        for (WebSocket conn : getConnections()) {
            conn.closeConnection(1006, "dropped");
        }
    }

    /** obj with the key-value pairs put in. */
    protected static JSONObject put(JSONObject obj, Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                obj.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return obj;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        connections++;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
