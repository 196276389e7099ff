package com.netease.android.cloud.push.data;

/**
 * Pushed when the user acted in the game, which ends idling.
 */
public class ResponseInputAction extends Response {
}
