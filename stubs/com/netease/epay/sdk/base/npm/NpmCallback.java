// Stand-in for the wallet SDK's network performance monitor (com.netease.epay.sdk.base.npm), not served here: receives each measured call as JSON.
package com.netease.epay.sdk.base.npm;

import org.json.JSONObject;

public interface NpmCallback {
    void onData(JSONObject data);
}
