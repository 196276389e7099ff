// Stand-in for the wallet SDK's flow controllers (com.netease.epay.sdk.controller), not served here: receives a flow's result.
package com.netease.epay.sdk.controller;

public interface ControllerCallback {
    void dealResult(ControllerResult result);
}
