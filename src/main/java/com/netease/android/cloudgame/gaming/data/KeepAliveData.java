package com.netease.android.cloudgame.gaming.data;

import com.google.gson.annotations.SerializedName;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Answer of POST /api/v2/users/micro_keep_alive: the seconds the user may still stay idle.
 */
public class KeepAliveData extends SimpleHttp.Response {
    @SerializedName("keep_alive_time_left")
    public long keepAliveTimeLeft;
}
