// Stands in for the game's back end (API, H5 and report hosts): a local HTTP server on 127.0.0.1
// that answers from JSON files in a data folder and keeps what it is sent.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Data folder layout: one file per method and path, METHOD/path.json, e.g. GET/api/v2/micro_configs.json
 * answers GET /api/v2/micro_configs (the query string is not part of the name). A file
 * METHOD/path.status beside it holds the HTTP status to answer with (default 200). A path ending
 * in .html is answered from the file METHOD/path itself, as text/html (the H5 pages).
 * POST, PUT and PATCH keep their body as the GET answer of the same path (PATCH merges JSON
 * objects into it), DELETE drops it; without a file of their own they answer with what is now
 * kept ({} after DELETE). A path with neither file nor kept body answers 404 with an
 * errcode/errmsgcn body. Every request is logged to stdout and kept for requests().
 * start() sets the system property cg.backend to baseUrl(), which app.network.RuntimeEnv reads.
 */
public final class StandInServer {

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final Map<String, String> kept = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
    }

    public static StandInServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    // port 0 picks a free port.
    public static StandInServer start(File dataDir, int port) throws IOException {
        StandInServer s = new StandInServer(dataDir, port);
        s.server.start();
        System.setProperty("cg.backend", s.baseUrl());
        System.out.println("[backend] serving " + dataDir.getAbsolutePath() + " at " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+$", "");
        String body = read(exchange.getRequestBody());
        Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(), body);

        String answer;
        int status = 200;
        synchronized (kept) {
            boolean html = path.endsWith(".html");
            String fromFile = readFile(method, path, html ? "" : ".json");
            String stored = kept.containsKey(path) ? kept.get(path) : readFile("GET", path, ".json");
            switch (method) {
                case "POST":
                case "PUT":
                    kept.put(path, body);
                    break;
                case "PATCH":
                    kept.put(path, merge(stored, body));
                    break;
                case "DELETE":
                    kept.put(path, null);
                    break;
                default:
                    break;
            }
            if (fromFile != null) {
                answer = fromFile;
            } else if ("GET".equals(method)) {
                answer = stored;
            } else {
                answer = kept.get(path) == null ? "{}" : kept.get(path);
            }
            String statusText = readFile(method, path, ".status");
            if (statusText != null) {
                status = Integer.parseInt(statusText.trim());
            }
        }
        // Logged once its answer is chosen, so a test that sees the request can change the next answer.
        requests.add(request);
        System.out.println("[backend] " + request);
        if (answer == null) {
            status = 404;
            answer = "{\"errcode\":404,\"errmsgcn\":\"no data for " + method + " " + path + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".html") && status != 404 ? "text/html" : "application/json") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String readFile(String method, String path, String suffix) throws IOException {
        File file = new File(dataDir, method + path + suffix);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static String merge(String stored, String body) {
        try {
            JsonElement base = stored == null ? null : JsonParser.parseString(stored);
            JsonElement patch = JsonParser.parseString(body);
            if (base != null && base.isJsonObject() && patch.isJsonObject()) {
                JsonObject merged = base.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> e : patch.getAsJsonObject().entrySet()) {
                    merged.add(e.getKey(), e.getValue());
                }
                return merged.toString();
            }
        } catch (RuntimeException ignored) {
            // Not JSON: the body replaces what was kept.
        }
        return body;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "backend-data"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Thread.currentThread().join();
    }
}
