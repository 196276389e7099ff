/*
 * Implements the client handler over a test client connection that is built and opened on a
 * background thread. Each response string the connection delivers is passed on to the registered
 * receive callback, and sendMessage forwards requests over the same connection. The static server
 * address is shared by every instance and read by that thread, so setIpPort belongs before
 * construction.
 */
package com.netease.ntunisdk.zennorio_client.test;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.client_test.ClientHandlerImpl_Client;
import com.netease.ntunisdk.client_test.HandlerInterface;
import com.netease.ntunisdk.client_test.UniRespCallback;
import com.netease.ntunisdk.zennorio_client.ClientHandler;
import com.netease.ntunisdk.zennorio_client.ReceiveCallback;

import java.net.URISyntaxException;

public final class TestClientHandler implements ClientHandler {
    /**
     * Written by the connection thread and read by callers of sendMessage on other threads;
     * volatile makes the published client visible to them.
     */
    private volatile HandlerInterface handlerInterface;
    private ReceiveCallback receiveCallback;
    private static String serverIp = "";
    /**
     * A negative port, like an empty ip, keeps the default connection: setIpPort("", 8080) still
     * takes the no-argument constructor.
     */
    private static int serverPort = -1;

    public static void setIpPort(String ip, int port) {
        serverIp = ip;
        serverPort = port;
    }

    public TestClientHandler() {
        UniSdkUtils.d("UniSDK ZennoRioClient", "create ClientHandlerTest2");
        final UniRespCallback callback = new UniRespCallback() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onReceive(String uniresp) {
                // Responses that arrive before a callback is registered are discarded.
                if (receiveCallback != null){
                    receiveCallback.onReceive(uniresp);
                }
            }
        };
        // Connect in the background, using the configured ip and port when both are set
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HandlerInterface client;
                    if(getPort() >= 0 && !TextUtils.isEmpty(getIp())) {
                        client = new ClientHandlerImpl_Client(getIp(), getPort());
                    } else {
                        client = new ClientHandlerImpl_Client();
                    }
                    client.registerUniRespCallback(callback);
                    // Published before open(), which keeps running while the connection lasts.
                    handlerInterface = client;
                    client.open();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    private static String getIp() {
        return serverIp;
    }

    private static int getPort() {
        return serverPort;
    }

    @Override
    public void registerReceiveCallback(@NonNull ReceiveCallback callback) {
        receiveCallback = callback;
    }

    @Override
    public void sendMessage(String msg) {
        if(handlerInterface != null){
            handlerInterface.sendUniReq(msg);
        }
    }
}
