// Stands in for a game's gateway: the websocket a cloud-game session talks to (auth, SDP offer and
// answer, input, quality, close). Runs on 127.0.0.1 with Java-WebSocket's server, answers the
// project's own messages (com.netease.android.cloudgame.gaming.ws.data.*) and records what it gets.
// Its offer's candidate is its own port: a socket opened there at /media gets the stream's frames
// at the gateway's pace (fps), sized from the stream size of the last auth.
package gateway;

import loopback.LoopbackServer;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class GatewayServer extends LoopbackServer {

    /** The offer a session gets after auth: one video and one audio section, one host candidate (PORT). */
    private static final String OFFER_SDP = "v=0\n"
            + "o=- 1 2 IN IP4 127.0.0.1\n"
            + "s=-\n"
            + "t=0 0\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\n"
            + "a=candidate:1 1 udp 2122260223 127.0.0.1 PORT typ host\n"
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
    /** The stream's pace in frames a second; 0 stalls the gateway: no frames, pings answered only when it runs again. */
    public volatile int fps = 30;

    private final ScheduledExecutorService pacer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "gateway-pacer");
        thread.setDaemon(true);
        return thread;
    });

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
                conn.send(reply("offer", "", obj("sdp", OFFER_SDP.replace("PORT", String.valueOf(getPort())))));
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

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if ("/media".equals(handshake.getResourceDescriptor())) {
            stream(conn, 0);
        } else {
            super.onOpen(conn, handshake);
        }
    }

    /** Sends frame seq (sequence number, width, height, w*h/64 bytes of payload), then the next at the current pace. */
    private void stream(WebSocket conn, int seq) {
        if (!conn.isOpen()) {
            return;
        }
        int pace = fps;
        if (pace > 0) {
            JSONObject auth = auths.isEmpty() ? new JSONObject() : auths.get(auths.size() - 1);
            int w = auth.optInt("w");
            int h = auth.optInt("h");
            ByteBuffer frame = ByteBuffer.allocate(12 + w * h / 64);
            frame.putInt(seq).putInt(w).putInt(h).rewind();
            conn.send(frame);
        }
        pacer.schedule(() -> stream(conn, pace > 0 ? seq + 1 : seq), pace > 0 ? 1000 / pace : 20, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        if (fps > 0) {
            super.onWebsocketPing(conn, f);
        } else {
            pacer.schedule(() -> onWebsocketPing(conn, f), 20, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends every open socket a "close" message with the given code. */
    public void sendClose(int code) {
        broadcast(reply("close", "", obj("code", code)));
    }

    public void shutdown() {
        pacer.shutdownNow();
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
