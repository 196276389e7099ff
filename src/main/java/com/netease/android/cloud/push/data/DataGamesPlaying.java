/*
 * Holds one entry of a games list in a push message; fromJson fills it and returns itself, so
 * callers can chain new DataGamesPlaying().fromJson(obj).
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * One game the user is playing, as listed under "games_playing".
 */
public class DataGamesPlaying {

    public String gameCode;
    public String gameType;
    public String status;

    public DataGamesPlaying fromJson(JSONObject obj) {
        // Missing keys become empty strings, not null.
        gameCode = obj.optString("game_code");
        gameType = obj.optString("game_type");
        status = obj.optString("status");
        return this;
    }

    public boolean isRunning() {
        return "running".equals(status);
    }

    @Override
    public String toString() {
        return "DataGamesPlaying{" + gameCode + ", " + gameType + ", " + status + "}";
    }
}
