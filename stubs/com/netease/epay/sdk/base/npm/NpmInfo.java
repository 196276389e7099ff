// Stand-in for the wallet SDK's network performance monitor (com.netease.epay.sdk.base.npm), not served here: the measurement of one HTTP call.
package com.netease.epay.sdk.base.npm;

import org.json.JSONException;
import org.json.JSONObject;

public class NpmInfo {
    public String url;
    public long costMillis;
    public String error;

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("cost", costMillis);
            json.put("error", error);
        } catch (JSONException e) {
        }
        return json;
    }
}
