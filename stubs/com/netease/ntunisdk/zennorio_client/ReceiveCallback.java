// Stand-in for the cloud-game client SDK's callback for a message received from the cloud game.
package com.netease.ntunisdk.zennorio_client;

public interface ReceiveCallback {
    void onReceive(String message);
}
