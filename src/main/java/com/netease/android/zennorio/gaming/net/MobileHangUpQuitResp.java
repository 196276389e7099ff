package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Reply to quitting the hang-up of a mobile game: how long the last hang-up ran (seconds) and
 * whether the user has seen it.
 */
public class MobileHangUpQuitResp extends SimpleHttp.Response {

    @SerializedName("last_hang_up_time")
    public long lastHangUpTime;

    @SerializedName("last_read")
    public boolean lastRead;

    public long getLastHangUpTime() {
        return lastHangUpTime;
    }

    public boolean isLastRead() {
        return lastRead;
    }
}
