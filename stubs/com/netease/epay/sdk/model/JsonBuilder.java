// Stand-in for the wallet SDK's request body builder (com.netease.epay.sdk.model), not served here.
package com.netease.epay.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder() {
        put("useLiteParam", true);
    }

    public JsonBuilder addBizType() {
        put("bizType", "card");
        return this;
    }

    public JsonBuilder addNoSession() {
        json.remove("sessionId");
        return this;
    }

    public JSONObject build() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }
}
