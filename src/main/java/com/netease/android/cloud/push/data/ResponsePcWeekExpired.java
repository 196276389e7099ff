package com.netease.android.cloud.push.data;

/**
 * Push message "pc_free_time_last_week_expired": last week's free PC time has expired.
 */
public class ResponsePcWeekExpired extends Response {
}
