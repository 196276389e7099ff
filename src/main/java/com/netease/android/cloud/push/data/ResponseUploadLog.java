/*
 * Carries an upload-log command, filled either from the pushed JSON or from a PersistableBundle
 * that uses the same keys; isValid checks the time window before an upload.
 */
package com.netease.android.cloud.push.data;

import android.os.PersistableBundle;

import org.json.JSONObject;

/**
 * Command to upload the user's logs written between startTime and endTime (epoch seconds);
 * token authorises the upload.
 */
public class ResponseUploadLog extends Response {

    private String userId;
    private String token;
    private long startTime;
    private long endTime;

    @Override
    public ResponseUploadLog fromJson(JSONObject obj) {
        super.fromJson(obj);
        userId = obj.optString("user_id", null);
        token = obj.optString("token", null);
        startTime = obj.optLong("begin_time");
        endTime = obj.optLong("end_time");
        return this;
    }

    /**
     * The bundle must use the JSON key names, so begin_time maps to startTime; an absent string
     * reads as null and an absent long reads as 0, which isValid then rejects.
     */
    public ResponseUploadLog fromBundle(PersistableBundle bundle) {
        userId = bundle.getString("user_id");
        token = bundle.getString("token");
        startTime = bundle.getLong("begin_time");
        endTime = bundle.getLong("end_time");
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Needs a positive start and an end no earlier than the start: 100 to 100 passes, while 100 to
     * 99 and 0 to 50 fail.
     */
    public boolean isValid() {
        return startTime > 0L && endTime >= startTime;
    }
}
