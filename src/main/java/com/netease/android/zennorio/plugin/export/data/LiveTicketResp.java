package com.netease.android.zennorio.plugin.export.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Answer of POST /api/v2/live-room/@me/op/get_live_ticket: the room and a fresh live ticket.
 */
public final class LiveTicketResp extends SimpleHttp.Response {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("live_ticket")
    public String liveTicket;

    public final String getRoomId() {
        return roomId;
    }

    public final String getLiveTicket() {
        return liveTicket;
    }
}
