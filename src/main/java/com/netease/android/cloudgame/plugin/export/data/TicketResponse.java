/*
 * Holds the reply for a game session ticket: gateway url, game details, queue times and lengths
 * for vip and non-vip users, expiry, region, screen orientation and an optional locked resolution.
 * Its getters supply fallbacks: 1280 by 720 when no positive locked size is given, and high
 * quality when none is set.
 */
package com.netease.android.cloudgame.plugin.export.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

public class TicketResponse extends SimpleHttp.Response {

    public static final String QUALITY_UNKNOWN = "";
    public static final String QUALITY_LOW = "low";
    public static final String QUALITY_MIDDLE = "middle";
    public static final String QUALITY_HIGH = "high";
    public static final String QUALITY_BLURAY = "bluray";


    @SerializedName("ticket")
    public String ticket;

    @SerializedName("gateway_url")
    public String gatewayUrl;

    @SerializedName("game_code")
    public String gameCode;

    @SerializedName("game_icon")
    public String gameIcon;

    @SerializedName("game_name")
    public String gameName;

    @SerializedName("game_type")
    public String gameType;

    @SerializedName("non_vip_queue_time")
    public int non_vip_queue_time;

    @SerializedName("vip_queue_time")
    public int vip_queue_time;

    @SerializedName("non_vip_queue_len")
    public int non_vip_queue_len;

    @SerializedName("vip_queue_len")
    public int vip_queue_len;

    @SerializedName("expires")
    public long expires;


    @SerializedName("region")
    public String region;

    @SerializedName("region_name")
    public String regionName;

    @SerializedName("screen")
    public String screen;

    @SerializedName("lock_detail")
    public LockDetail lockDetail;

    /**
     * The fields from here down have no SerializedName, so Gson maps them by their own names. The
     * initializer sets preferOperator to -1 rather than 0.
     */
    public long bandwidth;

    public String quality; //画质

    public int preferOperator = -1;

    public int lastWidth;

    public static final class LockDetail extends SimpleHttp.Response {
        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;
    }

    /**
     * Falls back to 720 when lockDetail is null or its height is 0 or negative. For example, a
     * lock of width 1920 and height 0 yields 1920 by 720 from the two getters.
     */
    public int getHeight() {
        if (lockDetail != null && lockDetail.height > 0) {
            return lockDetail.height;
        }
        return 720;
    }

    public int getWidth() {
        if (lockDetail != null && lockDetail.width > 0) {
            return lockDetail.width;
        }
        return 1280;
    }

    /**
     * Returns QUALITY_HIGH for both null and empty. Any other string is returned unchanged, even
     * one that is not among the constants.
     */
    public String getQuality() {
        if (TextUtils.isEmpty(quality)) {
            return QUALITY_HIGH;
        }
        return quality;
    }

    /**
     * Does not fail on a null screen, and is true only for the exact lowercase string "vertical".
     */
    public boolean isPort() {
        return "vertical".equals(screen);
    }
}
