// Stand-in for the cloud-game client SDK's transport interface: the phone side that sends
// messages to the cloud game and hands received ones to a ReceiveCallback.
package com.netease.ntunisdk.zennorio_client;

public interface ClientHandler {
    void registerReceiveCallback(ReceiveCallback callback);

    void sendMessage(String message);
}
