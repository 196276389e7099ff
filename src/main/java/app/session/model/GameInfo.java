/*
 * Gson model of a game's back-end record, returned as a typed SimpleHttp response. Each field is
 * filled from the JSON key in its SerializedName, so renaming a Java field is harmless, but
 * changing a key string stops that field from parsing.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

/** A game as the back end describes it: type, price, free and trial time, start options. */
public final class GameInfo extends SimpleHttp.Response {
    @SerializedName("game_code")
    public String gameCode;
    @SerializedName("game_type")
    public String gameType;
    /**
     * A key that is absent leaves the int rates at 0 and the booleans false. It leaves gameFree,
     * trialRemain and startParams null, so readers must check them.
     */
    @SerializedName("coins_consume_per_minute")
    public int coinsConsumePerMinute;
    @SerializedName("ori_coins_consume_per_minute")
    public int oriCoinsConsumePerMinute;
    @SerializedName("coin_only")
    public boolean coinOnly;
    @SerializedName("no_input_detect")
    public boolean noInputDetect;
    @SerializedName("game_free")
    public UserInfoResponse.GameFreeTime gameFree;
    @SerializedName("trial_remain")
    public TrialGameRemainResp trialRemain;
    @SerializedName("start_params")
    public StartParams startParams;
    @SerializedName("enable_game_audio")
    public boolean enableGameAudio;
    @SerializedName("enable_game_video")
    public boolean enableGameVideo;
    @SerializedName("enable_gps")
    public boolean enableGps;
    @SerializedName("gps_tips")
    public String gpsTips;

    /**
     * Nested object under start_params; it is null when the reply omits that key.
     */
    public static final class StartParams {
        @SerializedName("support_bluray")
        public boolean supportBluray;
    }
}
