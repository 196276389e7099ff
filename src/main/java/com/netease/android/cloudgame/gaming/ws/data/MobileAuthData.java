/*
 * Builds the same "auth" JSON message as AuthData but without fps and draw_mouse, and adds an
 * optional preferred network operator. Fields are fixed at construction. isValid checks the
 * required ones, and toString serialises them under the data key, using the creation time in
 * milliseconds as the id.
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

public class MobileAuthData extends Data {

    public final String userId;
    public final String token;
    public final String gameCode;
    public final int width;
    public final int height;
    public final String quality;
    public final String codec;

    public final String liveTicket;
    public final int preferNetworkOperator;

    public MobileAuthData(String userId, String token, String gameCode, int width, int height,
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
        // -1 means no preference, so toString leaves the key out.
        preferNetworkOperator = -1;
    }

    public MobileAuthData(String userId, String token, String gameCode, int width, int height,
                          String quality, String codec, String liveTicket, int preferNetworkOperator) {
        super(String.valueOf(System.currentTimeMillis()));
        this.userId = userId;
        this.token = token;
        this.gameCode = gameCode;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.codec = codec;
        this.liveTicket = liveTicket;
        this.preferNetworkOperator = preferNetworkOperator;
    }

    public String getGameCode() {
        return gameCode;
    }

    /**
     * Requires non-empty user, token, game and quality plus a positive width and height; codec,
     * ticket and operator are not checked.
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
            data.put("platform", 3);
            EnhanceManager.getContext();
            data.put("version", AppInfo.getVersionCode());
            // An empty or null ticket omits the key.
            if (!TextUtils.isEmpty(liveTicket)) {
                data.put("live_ticket", liveTicket);
            }
            data.put("codec", codec);
            // Adds hevc, then h264, when each appears as a substring. For example, "hevc" gives
            // ["hevc"] and null gives [].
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
            // Zero is sent; only negative values are left out, such as the -1 from the short
            // constructor.
            if (preferNetworkOperator >= 0) {
                data.put("prefer_network_operator", preferNetworkOperator);
            }
            object.put("data", data);
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
