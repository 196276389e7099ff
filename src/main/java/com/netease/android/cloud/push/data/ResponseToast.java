/*
 * Holds a toast that is either parsed from JSON or filled through the setters. isInValid lets a
 * caller drop a toast before showing it.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A toast to show; scene says where: SCENE_GAME in a game, SCENE_APP in the app.
 */
public class ResponseToast extends Response {

    public static final int SCENE_GAME = 0;
    public static final int SCENE_APP = 1;

    private String msg;
    private int scene;

    @Override
    public ResponseToast fromJson(JSONObject obj) {
        super.fromJson(obj);
        msg = obj.optString("msg");
        // optInt yields 0 when scene is absent, so a toast without scene counts as SCENE_GAME.
        scene = obj.optInt("scene");
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isToastInGame() {
        return scene == SCENE_GAME;
    }

    public boolean isToastInApp() {
        return scene == SCENE_APP;
    }

    /**
     * Because && binds before ||, this reads: msg is empty, or scene is outside {SCENE_GAME,
     * SCENE_APP}; for example scene 5 with text is invalid.
     */
    public boolean isInValid() {
        return TextUtils.isEmpty(msg) || !isToastInGame() && !isToastInApp();
    }
}
