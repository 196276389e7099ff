// Stand-in for the cloud-game client SDK's request callback; true means the request was handled.
package com.netease.ntunisdk.zennorio_client;

public interface EventCallback {
    boolean onEvent(CloudReq req);
}
