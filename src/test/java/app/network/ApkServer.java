/*
 * Answers every path by reading the named resource and sending it from a system-chosen loopback
 * port. Each non-HEAD request has its Range header logged. Tests construct the server, point a
 * downloader at url(name), inspect ranges afterwards, and call stop() when done.
 */
package app.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves the test APKs of src/test/resources/panel bytes-exact, as a download host does: HEAD gives
 * the length, "Range: bytes=N-" gives 206 from byte N. Bodies go out in 4 KiB steps every 20 ms, so
 * a download can be paused midway.
 */
public final class ApkServer {
    /**
     * Range header of every non-HEAD request in arrival order, or "null" when there was none. The
     * list is synchronized because the server's thread appends while the test thread reads.
     */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public ApkServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public static byte[] bytes(String name) throws IOException {
        try (InputStream in = ApkServer.class.getResourceAsStream("/panel/" + name)) {
            return in.readAllBytes();
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The request path without its leading slash names a resource under /panel/.
        byte[] body = bytes(exchange.getRequestURI().getPath().substring(1));
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            // A length of -1 sends no body, as a HEAD reply requires, while the header still
            // reports the full size.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        // Accepts only the form "bytes=N-": it skips the six-character prefix and drops the
        // trailing dash, so "bytes=300-" gives 300.
        int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
        // The length is whatever remains from the start byte. A full send gets 200 and a ranged
        // send gets 206.
        exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            // Sends at most 4096 bytes per step with a 20 ms pause, so the last step may be
            // shorter.
            for (int i = from; i < body.length; i += 4096) {
                out.write(body, i, Math.min(4096, body.length - i));
                out.flush();
                Thread.sleep(20);
            }
        } catch (IOException | InterruptedException ignored) {
            // the client stopped reading
        }
    }
}
