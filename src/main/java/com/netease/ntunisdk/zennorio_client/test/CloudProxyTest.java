/*
 * Test wiring: set the server address first, then inject, since each new handler reads that
 * address when its connection thread starts.
 */
package com.netease.ntunisdk.zennorio_client.test;

import com.netease.ntunisdk.zennorio_client.ClientHandler;
import com.netease.ntunisdk.zennorio_client.CloudClientProxy;

public class CloudProxyTest {
    public static ClientHandler createTestClientHandler() {
        return new TestClientHandler();
    }

    public static void initIpPort(String ip, int port) {
        TestClientHandler.setIpPort(ip, port);
    }

    public static void injectTestClientHandler() {
        CloudClientProxy.getInst().registerHandler(createTestClientHandler());
    }

}
