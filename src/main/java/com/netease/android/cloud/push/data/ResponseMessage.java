package com.netease.android.cloud.push.data;

import app.session.model.NotifyMessage;

import org.json.JSONObject;

/**
 * A message for the user's message box; the notification opens it by its id.
 */
public class ResponseMessage extends Response {

    public NotifyMessage notifyMessage;

    @Override
    public ResponseMessage fromJson(JSONObject obj) {
        super.fromJson(obj);
        notifyMessage = new NotifyMessage();
        notifyMessage.id = obj.optString("msg_id");
        notifyMessage.title = obj.optString("title");
        notifyMessage.content = obj.optString("content");
        return this;
    }
}
