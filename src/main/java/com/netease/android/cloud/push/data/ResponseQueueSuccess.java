package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * Pushed when the queue reached the user: the message is the ticket itself.
 */
public class ResponseQueueSuccess extends DataTicket {

    /**
     * The queue the ticket came from, for queueing again.
     */
    public int pIndex;

    @Override
    public ResponseQueueSuccess fromJson(JSONObject obj) {
        super.fromJson(obj);
        pIndex = obj.optInt("p_index");
        return this;
    }
}
