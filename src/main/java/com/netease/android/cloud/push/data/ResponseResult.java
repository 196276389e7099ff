package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * A reply to a request sent over the push channel; id is the request's id.
 */
public class ResponseResult extends Response {

    public String id;

    @Override
    public ResponseResult fromJson(JSONObject obj) {
        super.fromJson(obj);
        id = obj.optString("id");
        return this;
    }
}
