/*
 * Holds a push-notification reply as parsed by Gson: the "no_read_num" key fills an unread counter
 * and "messages" fills a list of NoticeItem entries, with plain getters and setters over both
 * public fields.
 */
package com.netease.android.cloudgame.plugin.account.http;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.NoticeItem;

import java.util.ArrayList;

public final class PushNotifyResponse extends SimpleHttp.Response {


    @SerializedName("no_read_num")
    public int unreadCount;
    /**
     * Stays null when the reply has no "messages" key, and getMessageList returns it as it is.
     */
    @SerializedName("messages")
    public ArrayList<NoticeItem> messageList;

    public final ArrayList<NoticeItem> getMessageList() {
        return this.messageList;
    }

    public final int getUnreadCount() {
        return this.unreadCount;
    }

    public final void setMessageList(ArrayList<NoticeItem> messageList) {
        this.messageList = messageList;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
