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
import java.util.List;

public final class PushServer extends LoopbackServer {

    /** The auth data objects received. */
    public final List<JSONObject> auths = Collections.synchronizedList(new ArrayList<>());
    /** Pings received (websocket ping frames). */
    public volatile int pings = 0;
    /** The user's game status sent with an auth or get_status reply (games_playing, queue_status, ticket). */
    public volatile JSONObject status = new JSONObject();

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
                JSONObject queue = put(new JSONObject(), "game_code", data != null ? data.optString("game_code") : "",
                        "game_type", data != null ? data.optString("game_type") : "", "rank_number", 1, "rank_queue_time", 1);
                conn.send(put(message("enqueue"), "id", id, "queue_status", queue).toString());
                break;
            case "dequeue":
                conn.send(put(message("dequeue"), "id", id).toString());
                conn.send(message("queue_canceled").toString());
                break;
            case "destroy_ticket":
                conn.send(put(message("destroy_ticket"), "id", id).toString());
                conn.send(message("ticket_destroyed").toString());
                break;
            default:
                break;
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
