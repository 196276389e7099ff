/*
 * Model for a free-time flow response. Gson fills it: a `total` count and a list of items, each
 * with a flow type, user id, flow id and two boxed timestamps. It extends SimpleHttp.Response, so
 * it is Serializable and can serve as a request's response type. Two string constants name the
 * flow types, and the nested Companion only holds the constructor marker.
 */
package com.netease.android.zennorio.mini.userinfo.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DetailedFreeTime extends SimpleHttp.Response {

    public static final String FLOW_TYPE_AWARD = "award";
    public static final String FLOW_TYPE_CONSUME = "consume";
    public static final DetailedFreeTime.Companion Companion = new DetailedFreeTime.Companion((DefaultConstructorMarker) null);
    /**
     * Gson leaves this at 0 when the JSON has no "total" key.
     */
    @SerializedName("total")
    public int total;
    /**
     * Stays null, not empty, when the JSON has no "items" key, so callers must check before
     * iterating.
     */
    @SerializedName("items")
    public List<DetailedFreeTime.Item> items;

    public final List<DetailedFreeTime.Item> getItems() {
        return this.items;
    }

    public final int getTotal() {
        return this.total;
    }

    /**
     * Serializable so single entries can be passed on after the response is parsed. The boxed Long
     * fields stay null when their keys are absent.
     */
    public static final class Item implements Serializable {

        @SerializedName("update_free_time")
        public Long updateFreeTime;
        @SerializedName("flow_type")
        public String flowType;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("free_time_flow_id")
        public String freeTimeFlowId;
        @SerializedName("create_time")
        public Long createTime;

        public final Long getCreateTime() {
            return this.createTime;
        }

        public final String getFlowType() {
            return this.flowType;
        }

        public final String getFreeTimeFlowId() {
            return this.freeTimeFlowId;
        }

        public final Long getUpdateFreeTime() {
            return this.updateFreeTime;
        }

        public final String getUserId() {
            return this.userId;
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
