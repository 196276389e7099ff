/*
 * Parses an enqueue reply: ResponseResult reads the base fields and id, then this class turns the
 * queue_status object, when present, into a DataQueueStatus.
 */
package com.netease.android.cloud.push.data;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Reply to an enqueue request, with the queue entry it made.
 */
public class ResponseQueue extends ResponseResult {

    @Nullable
    private DataQueueStatus dataQueueStatus;

    @Override
    public ResponseQueue fromJson(JSONObject obj) {
        super.fromJson(obj);
        JSONObject queue = obj.optJSONObject("queue_status");
        // A missing or non-object queue_status leaves null, so callers of getDataQueueStatus must
        // check for it.
        dataQueueStatus = queue != null ? new DataQueueStatus().fromJson(queue) : null;
        return this;
    }

    @Nullable
    public DataQueueStatus getDataQueueStatus() {
        return dataQueueStatus;
    }
}
