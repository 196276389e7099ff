package com.netease.android.cloudgame.gaming.ws.data;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The gateway's "result" reply to a request with the same id. info is free text kept for stats.
 */
public class ResultData extends Data {

    @Nullable
    public String info;

    public ResultData(String id) {
        super(id);
    }

    @Override
    public ResultData fromJsonData(@Nullable JSONObject data) {
        if (data != null) {
            info = data.optString("info", "");
        }
        return this;
    }

    @Override
    public String getOperate() {
        return "result";
    }
}
