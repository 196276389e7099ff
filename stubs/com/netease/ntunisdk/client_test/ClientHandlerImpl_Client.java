// Stand-in for the uni SDK test client: one line-per-message TCP connection to the test server
// whose address the caller gives. Without an address there is nothing to connect to.
package com.netease.ntunisdk.client_test;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

public class ClientHandlerImpl_Client implements HandlerInterface {
    private final String host;
    private final int port;
    private UniRespCallback callback;
    private volatile PrintWriter writer;

    public ClientHandlerImpl_Client() throws URISyntaxException {
        this(null, -1);
    }

    public ClientHandlerImpl_Client(String host, int port) throws URISyntaxException {
        if (host != null && host.contains("/")) {
            throw new URISyntaxException(host, "not a host name");
        }
        this.host = host;
        this.port = port;
    }

    @Override
    public void registerUniRespCallback(UniRespCallback callback) {
        this.callback = callback;
    }

    @Override
    public void open() {
        if (host == null || port < 0) {
            Log.i("ClientHandlerImpl", "no test server address");
            return;
        }
        try {
            Socket socket = new Socket(host, port);
            writer = new PrintWriter(socket.getOutputStream(), true);
            if (callback != null) {
                callback.onOpen();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (callback != null) {
                    callback.onReceive(line);
                }
            }
        } catch (Exception e) {
            Log.e("ClientHandlerImpl", "connection to test server ended", e);
        }
    }

    @Override
    public void sendUniReq(String message) {
        PrintWriter out = writer;
        if (out != null) {
            out.println(message);
        }
    }
}
