package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * Reply to the auth request; it carries the user's game status.
 */
public class ResponseAuth extends ResponseGetStatus {

    @Override
    public ResponseAuth fromJson(JSONObject obj) {
        super.fromJson(obj);
        return this;
    }
}
