// Stand-in for the uni SDK test client's connection interface.
package com.netease.ntunisdk.client_test;

public interface HandlerInterface {
    void registerUniRespCallback(UniRespCallback callback);

    void open();

    void sendUniReq(String message);
}
