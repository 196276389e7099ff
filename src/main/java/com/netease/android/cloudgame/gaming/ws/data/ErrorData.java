/*
 * Parses the gateway's error reply into code and msg.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The gateway's "error" reply; code selects the dialog the game screen shows.
 */
public class ErrorData extends Data {

    public int code;
    public String msg = "";

    /**
     * The id pairs this reply with the request it answers.
     */
    public ErrorData(String id) {
        super(id);
    }

    @Override
    public ErrorData fromJsonData(@Nullable JSONObject data) {
        // Null data, or missing keys, leave code 0 and msg "".
        if (data != null) {
            code = data.optInt("code", 0);
            msg = data.optString("msg", "");
        }
        return this;
    }

    @Override
    public String getOperate() {
        return "error";
    }
}
