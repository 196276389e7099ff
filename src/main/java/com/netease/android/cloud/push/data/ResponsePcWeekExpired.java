package com.netease.android.cloud.push.data;

/**
 * Pushed when the week of free PC play time has expired.
 */
public class ResponsePcWeekExpired extends Response {
}
