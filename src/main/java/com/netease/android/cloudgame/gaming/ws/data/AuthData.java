/*
 * Builds the JSON message whose op is "auth" from user, token, game and stream settings, and
 * toString serialises them under a data key. The id is the creation time in milliseconds, so each
 * instance carries its own id.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.platform.misc.AppInfo;
import app.platform.misc.DeviceInfo;
import app.core2.EnhanceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthData extends Data {

    public final String userId;
    public final String token;
    public final String gameCode;
    public final int width;
    public final int height;
    public final String quality;
    public final String codec;
    public final String liveTicket;
    public final int fps;

    public AuthData(String userId, String token, String gameCode, int width, int height,
                    String quality, String codec) {
        super(String.valueOf(System.currentTimeMillis()));
        this.userId = userId;
        this.token = token;
        this.gameCode = gameCode;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.codec = codec;
        this.liveTicket = "";
        // The shorter constructor means no live ticket and 30 fps.
        this.fps = 30;
    }

    public AuthData(String userId, String token, String gameCode, int width, int height,
                    String quality, String codec, String liveTicket, int fps) {
        super(String.valueOf(System.currentTimeMillis()));
        this.userId = userId;
        this.token = token;
        this.gameCode = gameCode;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.codec = codec;
        this.liveTicket = liveTicket;
        this.fps = fps;
    }

    public String getGameCode() {
        return gameCode;
    }

    /**
     * Requires non-empty user, token, game and quality plus a positive size. For example, width
     * 1280 with height 0 fails. Codec, ticket and fps are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(gameCode)
                && !TextUtils.isEmpty(quality)
                && width > 0 && height > 0;
    }

    @Override
    public String getOperate() {
        return "auth";
    }

    @NonNull
    @Override
    public String toString() {
        JSONObject object = getObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", userId);
            data.put("token", token);
            data.put("game_code", gameCode);
            data.put("w", width);
            data.put("h", height);
            data.put("quality", quality);
            // platform and draw_mouse are the same fixed values in every message.
            data.put("platform", 3);
            data.put("draw_mouse", 1);
            data.put("fps", fps);
            EnhanceManager.getContext();
            data.put("version", AppInfo.getVersionCode());
            // An empty or null ticket leaves the key out instead of sending an empty string.
            if (!TextUtils.isEmpty(liveTicket)) {
                data.put("live_ticket", liveTicket);
            }
            data.put("codec", codec);
            // Lists each of hevc and h264 found anywhere in codec, always hevc first. For example,
            // "h264,hevc" gives ["hevc","h264"], and a null or unmatched codec gives an empty
            // array.
            JSONArray codecs = new JSONArray();
            if (codec != null) {
                if (codec.contains("hevc")) {
                    codecs.put("hevc");
                }
                if (codec.contains("h264")) {
                    codecs.put("h264");
                }
            }
            data.put("codecs", codecs);
            data.put("apk_decoder", DeviceInfo.isApkDecoder());
            object.put("data", data);
        } catch (JSONException ignore) {
        }
        return object.toString();
    }
}
