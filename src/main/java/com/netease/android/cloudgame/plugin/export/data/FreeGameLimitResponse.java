/*
 * Carries a reply whose optional "params" object holds one "game_try_expired_alarm" string, and
 * params is null when that key is absent.
 */
package com.netease.android.cloudgame.plugin.export.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

public class FreeGameLimitResponse extends SimpleHttp.Response {

    @Nullable
    @SerializedName("params")
    public Params params;

    public static final class Params {
        @SerializedName("game_try_expired_alarm")
        public String gameTryExpiredAlarm;
    }
}
