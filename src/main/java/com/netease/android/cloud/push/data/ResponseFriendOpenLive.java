/*
 * Reads a friend-opened-live push into private fields after Response stores op and the raw text;
 * the getters only read, so the values stay as parsed.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * A friend opened a live room.
 */
public class ResponseFriendOpenLive extends Response {

    private String roomId;
    private String title;
    private String content;

    @Override
    public ResponseFriendOpenLive fromJson(JSONObject obj) {
        super.fromJson(obj);
        // Missing keys read as empty strings.
        roomId = obj.optString("room_id");
        title = obj.optString("title");
        content = obj.optString("content");
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
