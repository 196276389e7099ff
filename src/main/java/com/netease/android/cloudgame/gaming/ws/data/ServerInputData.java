/*
 * Wraps an incoming "input" message. Its cmd and state strings are tested by prefix or exact
 * value, and syncMouseStatus writes cursor state into MouseHelper's static fields.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gaming.mouse.MouseHelper;

import org.json.JSONObject;

public class ServerInputData extends Data {

    public final String cmd;
    public final String state;

    /**
     * Built from the data object alone, so it has no id and its serialised form has no id key.
     * Missing keys give "".
     */
    public ServerInputData(JSONObject data) {
        this.cmd = data != null ? data.optString("cmd") : "";
        this.state = data != null ? data.optString("state") : "";
    }

    public String getCmd() {
        return cmd;
    }

    @Override
    public String getOperate() {
        return "input";
    }

    public boolean isInputConnect() {
        return "connected".equals(state);
    }

    public boolean isInputDisconnect() {
        return "closed".equals(state);
    }

    public boolean isShowMouseInput() {
        return !TextUtils.isEmpty(cmd) && cmd.startsWith("100 ");
    }

    public void syncMouseStatus() {
        // "101 0" hides the cursor, "101 1" shows it, and "101 2" shows it and clears the image.
        // Any "100 " command shows it and stores the whole command as image data. Other commands
        // change nothing.
        if ("101 0".equals(cmd)) {
            // 隐藏鼠标
            MouseHelper.cursorVisible = false;
        } else if ("101 1".equals(cmd) || "101 2".equals(cmd)) {
            // 显示鼠标
            MouseHelper.cursorVisible = true;
            if ("101 2".equals(cmd)) {
                // 隐藏默认图片
                MouseHelper.cursorImageData = null;
            }
        } else if (!TextUtils.isEmpty(cmd) && cmd.startsWith("100 ")) {
            // 显示鼠标
            MouseHelper.cursorVisible = true;
            // 设置鼠标图片
            MouseHelper.cursorImageData = cmd;
        }
    }

    public boolean isPayInput() {
        return !TextUtils.isEmpty(cmd) && cmd.startsWith("106 ");
    }

    @Nullable
    public String getPayRequest() {
        // Drops the first four characters without checking the prefix. For example, "106 abc"
        // gives "abc", and a cmd of four characters or fewer gives null.
        if (cmd != null && cmd.length() > 4) {
            return cmd.substring(4);
        }
        return null;
    }

    public boolean isShowKeyboardInput() {
        return "102 1".equals(cmd);
    }

    @NonNull
    @Override
    public String toString() {
        return getObject("cmd", cmd).toString();
    }
}
