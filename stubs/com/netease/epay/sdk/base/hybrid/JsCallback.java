// Stand-in for the wallet SDK's H5 bridge (com.netease.epay.sdk.base.hybrid), not served here: sends a handler's reply back to the page.
package com.netease.epay.sdk.base.hybrid;

import org.json.JSONObject;

public interface JsCallback {
    void confirm(JSONObject response);
}
