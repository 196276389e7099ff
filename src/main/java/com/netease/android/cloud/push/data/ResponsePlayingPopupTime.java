package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Push message asking the game screen to open a web page over the game.
 */
public class ResponsePlayingPopupTime extends Response {

    public String url;

    @Override
    public ResponsePlayingPopupTime fromJson(JSONObject obj) {
        super.fromJson(obj);
        url = obj.optString("url");
        return this;
    }

    public boolean isInValidData() {
        return TextUtils.isEmpty(url);
    }
}
