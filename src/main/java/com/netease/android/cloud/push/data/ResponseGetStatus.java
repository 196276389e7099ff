/*
 * Extends the reply parsing of ResponseResult with three optional parts, each built by its own
 * data class; ResponseAuth reuses it for the auth reply.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's game status: the first game playing, the queue entry and the ticket, each null when
 * absent.
 */
public class ResponseGetStatus extends ResponseResult {

    public DataGamesPlaying playing;
    public DataQueueStatus queuing;
    public DataTicket ticket;

    @Override
    public ResponseGetStatus fromJson(JSONObject obj) {
        super.fromJson(obj);
        JSONArray games = obj.optJSONArray("games_playing");
        // Only index 0 is read, so later games in the list are dropped; an empty array or a
        // non-object first entry gives null.
        JSONObject game = games != null ? games.optJSONObject(0) : null;
        playing = game != null ? new DataGamesPlaying().fromJson(game) : null;
        JSONObject queue = obj.optJSONObject("queue_status");
        queuing = queue != null ? new DataQueueStatus().fromJson(queue) : null;
        JSONObject ticketObj = obj.optJSONObject("ticket");
        ticket = ticketObj != null ? new DataTicket().fromJson(ticketObj) : null;
        return this;
    }
}
