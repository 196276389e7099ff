package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * Pushed when the user's place in the queue changes.
 */
public class ResponseQueueStatus extends ResponseQueue {

    @Override
    public ResponseQueueStatus fromJson(JSONObject obj) {
        super.fromJson(obj);
        return this;
    }
}
