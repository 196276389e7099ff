package com.netease.android.cloudgame.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Answer of GET /api/v2/users/@me/pc-halt-info: the last hang-up span in seconds, its state and,
 * when the game was closed, the close code.
 */
public class HangUpResponse extends SimpleHttp.Response {
    public long begin;
    public long end;
    public int code;
    public String status;

    public boolean isInValidData() {
        return begin <= 0 || end < begin;
    }

    public boolean isHalting() {
        return "halting".equals(status);
    }

    public boolean isClosed() {
        return "closed".equals(status);
    }
}
