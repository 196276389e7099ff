// Stand-in for the uni SDK test client's callback: connection open and each message received.
package com.netease.ntunisdk.client_test;

public interface UniRespCallback {
    void onOpen();

    void onReceive(String message);
}
