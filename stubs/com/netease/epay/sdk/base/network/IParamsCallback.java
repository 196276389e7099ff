// Stand-in for the wallet SDK's network layer (com.netease.epay.sdk.base.network), not served here: builds a request body when the request is sent.
package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

public interface IParamsCallback {
    JSONObject getJsonObject();
}
