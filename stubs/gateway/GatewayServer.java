// Stands in for a game's gateway: the websocket a cloud-game session talks to (auth, SDP offer and
// answer, input, quality, close). Runs on 127.0.0.1 with Java-WebSocket's server, answers the
// project's own messages (com.netease.android.cloudgame.gaming.ws.data.*) and records what it gets.
package gateway;

import loopback.LoopbackServer;
import org.java_websocket.WebSocket;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GatewayServer extends LoopbackServer {

    /** The offer a session gets after auth: one video and one audio section, one host candidate. */
    public static final String OFFER_SDP = "v=0\n"
            + "o=- 1 2 IN IP4 127.0.0.1\n"
            + "s=-\n"
            + "t=0 0\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\n"
            + "a=candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host\n"
            + "a=ice-ufrag:gw\n"
            + "a=rtpmap:96 H264/90000\n"
            + "a=sendonly\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\n"
            + "a=ice-ufrag:gw\n"
            + "a=rtpmap:111 opus/48000/2\n"
            + "a=sendrecv\n";

    /** The "input" commands received (e.g. "131 1"). */
    public final List<String> inputs = Collections.synchronizedList(new ArrayList<>());
    /** The qualities asked for. */
    public final List<String> qualities = Collections.synchronizedList(new ArrayList<>());
    /** The answers (local SDP) received. */
    public final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    /** The auth data objects received. */
    public final List<JSONObject> auths = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server and waits until it listens. */
    public static GatewayServer launch() {
        GatewayServer server = new GatewayServer();
        server.startAndWait();
        return server;
    }

    /** The URL a RuntimeRequest carries as its socketUrl. */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    @Override
    protected void onOp(WebSocket conn, String op, String id, JSONObject data) {
        switch (op) {
            case "ping":
                conn.send(reply("pong", "", null));
                break;
            case "auth":
                auths.add(data);
                if (data == null || data.optString("token").isEmpty() || data.optString("user_id").isEmpty()) {
                    conn.send(reply("error", id, obj("code", 1401, "msg", "auth failed")));
                    return;
                }
                conn.send(reply("result", id, obj("info", "gateway 127.0.0.1")));
                conn.send(reply("offer", "", obj("sdp", OFFER_SDP)));
                break;
            case "answer":
                answers.add(data != null ? data.optString("sdp") : "");
                conn.send(reply("input", "", obj("cmd", "", "state", "connected")));
                break;
            case "input":
                inputs.add(data != null ? data.optString("input") : "");
                break;
            case "quality":
                qualities.add(data != null ? data.optString("quality") : "");
                conn.send(reply("result", id, obj("info", "quality")));
                break;
            default:
                break;
        }
    }

    /** Sends every open socket a command from the game (an "input" message, e.g. "17 <image url>"). */
    public void sendCommand(String cmd) {
        broadcast(reply("input", "", obj("cmd", cmd)));
    }

    /** Sends every open socket a "close" message with the given code. */
    public void sendClose(int code) {
        broadcast(reply("close", "", obj("code", code)));
    }

    public void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String reply(String op, String id, JSONObject data) {
        JSONObject o = put(new JSONObject(), "op", op);
        if (!id.isEmpty()) put(o, "id", id);
        if (data != null) put(o, "data", data);
        return o.toString();
    }

    private static JSONObject obj(Object... kv) {
        return put(new JSONObject(), kv);
    }
}
