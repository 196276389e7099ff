package com.netease.android.cloudgame.gaming.ws.data;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The gateway's "close": the session ended. Code 0 is a normal end; others are quit reasons.
 */
public class CloseData extends Data {

    public int code;
    public String msg = "";

    @Override
    public CloseData fromJsonData(@Nullable JSONObject data) {
        if (data != null) {
            code = data.optInt("code", 0);
            msg = data.optString("msg", "");
        }
        return this;
    }

    @Override
    public String getOperate() {
        return "close";
    }
}
