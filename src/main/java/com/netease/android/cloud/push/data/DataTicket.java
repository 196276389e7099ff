/*
 * Parses a ticket message on top of the op and raw text kept by Response, and tells whether the
 * ticket is usable and how long it lasts.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A ticket to enter a game once the queue reached the user; it lapses at expires (epoch seconds).
 */
public class DataTicket extends Response {

    public String ticket;
    public String gameCode;
    public String gameType;
    public String gatewayUrl;
    public String region;
    public String regionName;
    public String screen;
    public long expires;
    public int lockWidth;
    public int lockHeight;

    @Override
    public DataTicket fromJson(JSONObject obj) {
        super.fromJson(obj);
        // The null default keeps a missing ticket null, unlike the other strings, which become
        // empty; isValidTicket treats both as absent.
        ticket = obj.optString("ticket", null);
        gameCode = obj.optString("game_code");
        gameType = obj.optString("game_type");
        gatewayUrl = obj.optString("gateway_url");
        region = obj.optString("region");
        regionName = obj.optString("region_name");
        screen = obj.optString("screen");
        expires = obj.optLong("expires");
        JSONObject lock = obj.optJSONObject("lock_detail");
        // Without lock_detail the lock size keeps its previous values, 0 on a fresh object.
        if (lock != null) {
            lockWidth = lock.optInt("width");
            lockHeight = lock.optInt("height");
        }
        return this;
    }

    public boolean isValidTicket() {
        return !TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(gameCode);
    }

    public long timeSecondsLeft() {
        // Clamped at zero: expires 1000 with the clock at 1030 s gives 0, not -30; a missing
        // expires reads as 0, so the result is 0.
        return Math.max(0L, expires - System.currentTimeMillis() / 1000L);
    }

    /**
     * Worth telling the user only while the ticket can still be used.
     */
    public boolean shouldNotify() {
        return timeSecondsLeft() > 0L;
    }

    @Override
    public String toString() {
        return "DataTicket{" + gameCode + ", " + gameType + ", expires " + expires + "}";
    }
}
