// Stands in for the game's push server: the websocket the push service keeps open (auth, status,
// queue, tickets, messages, commands). Runs on 127.0.0.1 with Java-WebSocket's server, answers
// the app's requests, sends the project's own push messages (com.netease.android.cloud.push.data.*:
// a JSON object whose "op" names the type, the type's fields beside it) when a test asks, and
// records what the app sends.
package pushserver;

import loopback.LoopbackServer;
import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServer extends LoopbackServer {

    /** The auth data objects received. */
    public final List<JSONObject> auths = Collections.synchronizedList(new ArrayList<>());
    /** Pings received (websocket ping frames). */
    public volatile int pings = 0;
    /** The user's game status sent with an auth or get_status reply (games_playing, queue_status, ticket). */
    public volatile JSONObject status = new JSONObject();
    /** The game type of each game code, as a test or run tells it; enqueue answers give it. */
    public final Map<String, String> gameTypes = new ConcurrentHashMap<>();

    /** The sockets waiting for a machine, in the order they joined, with the time each joined. */
    private final Map<WebSocket, Long> queue = Collections.synchronizedMap(new LinkedHashMap<>());
    /** How many left the queue and how long they had waited in all (ms). */
    private long left = 0, waitedMs = 0;

    /** Starts the server and waits until it listens. */
    public static PushServer launch() {
        PushServer server = new PushServer();
        server.startAndWait();
        return server;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/push/ws";
    }

    @Override
    public void onWebsocketPing(WebSocket conn, org.java_websocket.framing.Framedata f) {
        pings++;
        super.onWebsocketPing(conn, f);
    }

    @Override
    protected void onOp(WebSocket conn, String op, String id, JSONObject data) {
        switch (op) {
            case "auth":
                auths.add(data);
                if (data == null || data.optString("token").isEmpty() || data.optString("user_id").isEmpty()) {
                    conn.send(put(message("error"), "id", id, "code", 1401, "msg", "auth failed").toString());
                    return;
                }
                conn.send(withStatus("auth", id).toString());
                break;
            case "get_status":
                conn.send(withStatus("get_status", id).toString());
                break;
            case "enqueue":
                String gameCode = data != null ? data.optString("game_code") : "";
                JSONObject queued = put(new JSONObject(), "game_code", gameCode,
                        "game_type", gameTypes.getOrDefault(gameCode, ""), "rank_number", join(conn), "rank_queue_time", waitMinutes(conn));
                conn.send(put(message("enqueue"), "id", id, "queue_status", queued).toString());
                break;
            case "dequeue":
                leave(conn);
                conn.send(put(message("dequeue"), "id", id).toString());
                conn.send(message("queue_canceled").toString());
                break;
            case "destroy_ticket":
                leave(conn);
                conn.send(put(message("destroy_ticket"), "id", id).toString());
                conn.send(message("ticket_destroyed").toString());
                break;
            default:
                break;
        }
    }

    /** The socket joins the queue's end (again, if it was queued) and gets its place, 1 first. */
    private int join(WebSocket conn) {
        synchronized (queue) {
            queue.remove(conn);
            queue.put(conn, System.currentTimeMillis());
            return queue.size();
        }
    }

    private void leave(WebSocket conn) {
        synchronized (queue) {
            Long joined = queue.remove(conn);
            if (joined != null) {
                left++;
                waitedMs += System.currentTimeMillis() - joined;
            }
        }
    }

    /** Minutes till a machine: the mean wait of those who left, for each place up to the socket's. */
    private long waitMinutes(WebSocket conn) {
        synchronized (queue) {
            int rank = new ArrayList<>(queue.keySet()).indexOf(conn) + 1;
            return left == 0 ? 0 : (rank * waitedMs / left + 59999) / 60000;
        }
    }

    /** Sends a push message to every open socket. */
    public void push(JSONObject message) {
        broadcast(message.toString());
    }

    public static JSONObject message(String op) {
        return put(new JSONObject(), "op", op);
    }

    public static JSONObject queueStatus(String gameCode, String gameType, int rank, int minutes) {
        return put(message("queue_status"), "queue_status",
                put(new JSONObject(), "game_code", gameCode, "game_type", gameType, "rank_number", rank, "rank_queue_time", minutes));
    }

    /** The ticket lapses expiresInSeconds from now. */
    public static JSONObject queueSuccess(String gameCode, String ticket, long expiresInSeconds) {
        return put(message("queue_success"), "game_code", gameCode, "ticket", ticket, "game_type", "mobile",
                "expires", System.currentTimeMillis() / 1000L + expiresInSeconds);
    }

    public static JSONObject userMessage(String msgId, String title, String content) {
        return put(message("message"), "msg_id", msgId, "title", title, "content", content);
    }

    public static JSONObject uploadLog(String userId, String token, long beginSeconds, long endSeconds) {
        return put(message("upload_log"), "user_id", userId, "token", token, "begin_time", beginSeconds, "end_time", endSeconds);
    }

    /** Waits until at least n sockets were opened; false on timeout. */
    public boolean awaitConnections(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (connections < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return connections >= n;
    }

    private JSONObject withStatus(String op, String id) {
        JSONObject reply = put(message(op), "id", id);
        JSONObject s = status;
        for (java.util.Iterator<String> it = s.keys(); it.hasNext(); ) {
            String key = it.next();
            put(reply, key, s.opt(key));
        }
        if (!reply.has("games_playing")) {
            put(reply, "games_playing", new JSONArray());
        }
        return reply;
    }
}
