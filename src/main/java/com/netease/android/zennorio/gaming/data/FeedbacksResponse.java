/*
 * Gson-mapped body of a feedback list response: the entries, an unread count and a total. Item is
 * Serializable so a single entry can be put in a Bundle, as FaqActivity.openDetail does under the
 * key "FAQ_DETAIL". The accessors read and write the fields directly, except getReply. getReply
 * swaps in a fixed fallback message through emptyToDefault, so the field and the getter can
 * differ.
 */
package com.netease.android.zennorio.gaming.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.io.Serializable;
import java.util.List;

import app.gaming.keymap.ExtFunctionsKt;

public final class FeedbacksResponse extends SimpleHttp.Response {

    /**
     * Gson leaves this null when the JSON has no "items" key, so callers must handle null as well
     * as an empty list.
     */
    @SerializedName("items")
    public List<Item> items;

    /**
     * Absent counts stay 0, since these are primitives that Gson does not touch when the key is
     * missing.
     */
    @SerializedName("no_read_num")
    public int noReadNum;

    @SerializedName("total")
    public int total;

    public final List<Item> getItems() {
        return items;
    }

    public final int getNoReadNum() {
        return noReadNum;
    }

    public final int getTotal() {
        return total;
    }

    public final void setItems(List<Item> value) {
        items = value;
    }

    public final void setNoReadNum(int value) {
        noReadNum = value;
    }

    public final void setTotal(int value) {
        total = value;
    }

    public static final class Item implements Serializable {

        @SerializedName("create_time")
        public long createTime;

        @SerializedName("description")
        public String description;

        @SerializedName("feedback_id")
        public String feedbackId;

        @SerializedName("reply")
        public String reply;

        /**
         * The "pending" initializer survives only when the key is absent, because Gson runs Item's
         * no-arg constructor. An explicit JSON null overwrites it with null.
         */
        @SerializedName("reply_status")
        public String replyStatus = "pending";

        @SerializedName("reply_time")
        public long replyTime;

        @SerializedName("update_time")
        public long updateTime;

        public final long getCreateTime() {
            return createTime;
        }

        public final String getDescription() {
            return description;
        }

        public final String getFeedbackId() {
            return feedbackId;
        }

        public final String getReply() {
            // The fallback applies only to what this getter returns. The field, and so anything
            // Gson serializes from it, keeps the raw reply, and setReply stores values unchanged.
            return ExtFunctionsKt.emptyToDefault(reply, "您好，你的问题我们已经收到了解，并会尽快处理给您一个满意答复。" );
        }

        public final String getReplyStatus() {
            return replyStatus;
        }

        public final long getReplyTime() {
            return replyTime;
        }

        public final long getUpdateTime() {
            return updateTime;
        }

        public final void setCreateTime(long value) {
            createTime = value;
        }

        public final void setDescription(String value) {
            description = value;
        }

        public final void setFeedbackId(String value) {
            feedbackId = value;
        }

        public final void setReply(String value) {
            reply = value;
        }

        public final void setReplyStatus(String value) {
            replyStatus = value;
        }

        public final void setReplyTime(long value) {
            replyTime = value;
        }

        public final void setUpdateTime(long value) {
            updateTime = value;
        }
    }
}
