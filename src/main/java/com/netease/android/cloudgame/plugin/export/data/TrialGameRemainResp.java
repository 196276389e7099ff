/*
 * Reports a trial game's remaining free and capped play time, turning second counts from the reply
 * into whole-minute text. getDailyMessage formats today's free time, and getLimitMessage picks one
 * of four templates by limit period. Both return an empty string when their count is missing or
 * zero. The Boolean flags can be read raw or through isDaily and isLimit, which treat null as
 * false.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Arrays;

public final class TrialGameRemainResp extends SimpleHttp.Response {

    /**
     * Example: a totalFreeTime of 90 gives 90 / 60.0F = 1.5, which rounds up to 2, and a negative
     * count passes the zero check, so -90 becomes -1.
     */
    public final String getDailyMessage() {
        Integer freeTime = this.totalFreeTime;
        // noFreeTime acts as a flag: it is 1 when the count is null or zero and 0 otherwise.
        int noFreeTime = freeTime != null && freeTime.intValue() != 0 ? 0 : 1;
        if (noFreeTime != 0) {
            return "";
        } else {
            Object[] args = new Object[1];
            Integer freeSeconds = this.totalFreeTime;

            // seconds rounded up to whole minutes
            args[0] = (int) (float) Math.ceil((double) (freeSeconds.intValue() / 60.0F));
            // The template has a single %s slot, which is filled with the rounded minutes.
            String message = String.format("\u672c\u65e5\u5269\u4f59\u9650\u514d:%s\u5206\u949f", Arrays.copyOf(args, args.length));
            return message;
        }
    }

    /**
     * Returns text only when limitTime is non-null and non-zero and limitType is "daily", "total",
     * "monthly" or "weekly". The match is exact and case-sensitive, so any other type, such as
     * "Daily" or "yearly", gives an empty string.
     */
    public final String getLimitMessage() {
        Integer limit = this.limitTime;
        int noLimit = limit != null && limit.intValue() != 0 ? 0 : 1;
        if (noLimit != 0) {
            return "";
        } else {
            String type = this.limitType;
            if (type == null) {
                return "";
            } else if (type == null) {
                return "";
            } else {
                switch (type) {
                    case "daily": {
                        Object[] args = new Object[1];
                        Integer limitSeconds = this.limitTime;

                        // Rounds the same way as the daily message: 61 seconds is about 1.02
                        // minutes and becomes 2.
                        args[0] = (int) (float) Math.ceil((double) (limitSeconds.intValue() / 60.0F));
                        String message = String.format("\u672c\u65e5\u9650\u5236\u65f6\u957f:%s\u5206\u949f", Arrays.copyOf(args, args.length));
                        return message;
                    }
                    case "total": {
                        Object[] args = new Object[1];
                        Integer limitSeconds = this.limitTime;

                        args[0] = (int) (float) Math.ceil((double) (limitSeconds.intValue() / 60.0F));
                        String message = String.format("\u5269\u4f59\u9650\u5236\u65f6\u957f:%s\u5206\u949f", Arrays.copyOf(args, args.length));
                        return message;
                    }
                    case "monthly": {
                        Object[] args = new Object[1];
                        Integer limitSeconds = this.limitTime;

                        args[0] = (int) (float) Math.ceil((double) (limitSeconds.intValue() / 60.0F));
                        String message = String.format("\u672c\u6708\u9650\u5236\u65f6\u957f:%s\u5206\u949f", Arrays.copyOf(args, args.length));
                        return message;
                    }
                    case "weekly": {
                        Object[] args = new Object[1];
                        Integer limitSeconds = this.limitTime;

                        args[0] = (int) (float) Math.ceil((double) (limitSeconds.intValue() / 60.0F));
                        String message = String.format("\u672c\u5468\u9650\u5236\u65f6\u957f:%s\u5206\u949f", Arrays.copyOf(args, args.length));
                        return message;
                    }
                }

                // Reached when the type matches none of the four cases.
                return "";
            }
        }
    }

    @SerializedName("is_limit_time")
    public Boolean isLimitTime;

    @SerializedName("limit_time")
    public Integer limitTime;

    @SerializedName("limit_type")
    public String limitType;

    @SerializedName("is_daily_free")
    public Boolean isDailyFree;

    /**
     * The JSON key "today_free_time" fills totalFreeTime, which is the count getDailyMessage
     * reads.
     */
    @SerializedName("today_free_time")
    public Integer totalFreeTime;

    public final Integer getLimitTime() {
        return this.limitTime;
    }

    public final String getLimitType() {
        return this.limitType;
    }

    public final Integer getTotalFreeTime() {
        return this.totalFreeTime;
    }

    /**
     * Unboxes with null read as false, unlike isDailyFree, which returns the raw Boolean and can
     * give null.
     */
    public final boolean isDaily() {
        Boolean isDailyFree = this.isDailyFree;
        return isDailyFree != null ? isDailyFree.booleanValue() : false;
    }

    public final Boolean isDailyFree() {
        return this.isDailyFree;
    }

    public final boolean isLimit() {
        Boolean isLimitTime = this.isLimitTime;
        return isLimitTime != null ? isLimitTime.booleanValue() : false;
    }

    public final Boolean isLimitTime() {
        return this.isLimitTime;
    }

    public final void setDailyFree(Boolean isDailyFree) {
        this.isDailyFree = isDailyFree;
    }

    /**
     * There are two setLimitTime overloads: the Boolean one sets isLimitTime and the Integer one
     * sets limitTime. A bare null argument needs a cast to pick between them.
     */
    public final void setLimitTime(Boolean isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    public final void setLimitTime(Integer limitTime) {
        this.limitTime = limitTime;
    }

    public final void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public final void setTotalFreeTime(Integer totalFreeTime) {
        this.totalFreeTime = totalFreeTime;
    }
}
