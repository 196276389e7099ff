package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * The user's place in a game's queue ("queue_status").
 */
public class DataQueueStatus {

    /**
     * Set by the app when a queue request failed; never read from the message.
     */
    public boolean queueError;
    public String gameCode;
    public String gameType;
    public int pIndex;
    public int rankNumber;
    public int rankQueueTime;

    public DataQueueStatus fromJson(JSONObject obj) {
        gameCode = obj.optString("game_code");
        gameType = obj.optString("game_type");
        pIndex = obj.optInt("p_index");
        rankNumber = obj.optInt("rank_number");
        rankQueueTime = obj.optInt("rank_queue_time");
        return this;
    }

    @Override
    public String toString() {
        return "DataQueueStatus{" + gameCode + ", " + gameType + ", rank " + rankNumber + ", " + rankQueueTime + "}";
    }
}
