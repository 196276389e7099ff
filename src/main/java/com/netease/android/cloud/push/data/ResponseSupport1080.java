/*
 * Reads a 1080p notice with optString and optInt defaults: an absent msg gives an empty string, an
 * absent scene gives 0 (SCENE_GAME), and an absent duration_ms gives 0.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Notice that the game now supports 1080p, shown for durationMs; scene as in ResponseToast.
 */
public class ResponseSupport1080 extends Response {

    private String msg;
    private int scene;
    private int durationMs;

    @Override
    public ResponseSupport1080 fromJson(JSONObject obj) {
        super.fromJson(obj);
        msg = obj.optString("msg");
        scene = obj.optInt("scene");
        durationMs = obj.optInt("duration_ms");
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public boolean isToastInGame() {
        return scene == ResponseToast.SCENE_GAME;
    }

    public boolean isToastInApp() {
        return scene == ResponseToast.SCENE_APP;
    }

    /**
     * Because && binds before ||, this is invalid when msg is empty, the duration is not positive,
     * or scene is neither 0 nor 1; for example scene 2 with text and 3000 ms is invalid.
     */
    public boolean isInValid() {
        return TextUtils.isEmpty(msg) || durationMs <= 0 || !isToastInGame() && !isToastInApp();
    }
}
