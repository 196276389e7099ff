/*
 * Maps an announcement list reply: "total" fills a count and "items" fills a list of Announcement
 * entries, each with an id, title, short title, content and auto-popup flag. Nothing here ties
 * total to the size of items, so the two are read as separate values.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.List;

public final class MicroAnnouncements extends SimpleHttp.Response {

    public static final class Announcement {

        @SerializedName("announcement_id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("short_title")
        public String shortTitle;

        /**
         * This is a primitive boolean, so a missing key reads as false.
         */
        @SerializedName("auto_popup_switch")
        public boolean autoPopupSwitch;

        @SerializedName("content")
        public String content;


    }

    @SerializedName("total")
    public int total;

    @SerializedName("items")
    public List<Announcement> items;

    public final List<Announcement> getItems() {
        return this.items;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setItems(List<Announcement> items) {
        this.items = items;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
