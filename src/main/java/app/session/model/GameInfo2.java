/*
 * Gson model for a played game: its code, name, type, region, play id, gateway URL, status, start
 * time, control flag and video size. toString joins most of these into one comma-separated line.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class GameInfo2 {
    @SerializedName("status")
    public String status;
    @SerializedName("game_code")
    public String gameCode;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("game_icon")
    public String gameIcon;
    @SerializedName("game_type")
    public String gameType;
    @SerializedName("region")
    public String region;
    @SerializedName("region_name")
    public String regionName;
    @SerializedName("play_id")
    public String playId;
    @SerializedName("gateway_url")
    public String gatewayUrl;
    /**
     * Boxed, so a missing start_time stays null.
     */
    @SerializedName("start_time")
    public Long startTime;
    @SerializedName("live_can_control")
    public boolean liveCanControl;
    @SerializedName("param")
    public VideoSize param;

    /**
     * Width and height from the param object; both read 0 when absent.
     */
    public static final class VideoSize {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

    /**
     * Prints key:value pairs in a fixed order, labelling liveCanControl as liveControlEnable and
     * startTime as createTime. Icon, region name and param are left out, and null fields print as
     * null, e.g. gameCode:g1,gameName:null,...
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder("gameCode:");
        strBuilder.append(this.gameCode)
                .append(",gameName:")
                .append(this.gameName)
                .append(",gameType:")
                .append(this.gameType)
                .append(",region:")
                .append(this.region)
                .append(",playId:")
                .append(this.playId)
                .append(",gatewayUrl:")
                .append(this.gatewayUrl)
                .append(",status:")
                .append(this.status)
                .append(",liveControlEnable:")
                .append(this.liveCanControl)
                .append(",createTime:")
                .append(this.startTime);
        String strRet = strBuilder.toString();
        return strRet;
    }
}
