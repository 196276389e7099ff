/*
 * Parses a top notice from JSON and exposes its text, duration and businessType through getters;
 * isInValid applies the same three checks as ResponseSupport1080.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A notice shown at the top for durationMs; scene as in ResponseToast. businessType names what it
 * is about (2: the account changed).
 */
public class ResponseTopToast extends Response {

    private String msg;
    private int scene;
    private int durationMs;
    private int businessType;

    @Override
    public ResponseTopToast fromJson(JSONObject obj) {
        super.fromJson(obj);
        msg = obj.optString("msg");
        scene = obj.optInt("scene");
        durationMs = obj.optInt("duration_ms");
        // An absent business_type gives 0, like the other optInt fields.
        businessType = obj.optInt("business_type");
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getBusinessType() {
        return businessType;
    }

    public boolean isToastInGame() {
        return scene == ResponseToast.SCENE_GAME;
    }

    public boolean isToastInApp() {
        return scene == ResponseToast.SCENE_APP;
    }

    public boolean isInValid() {
        // A notice is rejected when it lasts 0 ms or less, even with text and a known scene; an
        // absent duration_ms reads as 0 and so makes it invalid.
        return TextUtils.isEmpty(msg) || durationMs <= 0 || !isToastInGame() && !isToastInApp();
    }
}
