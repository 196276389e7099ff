package com.netease.android.cloud.push.data;

/**
 * Pushed when the user's queue entry was cancelled.
 */
public class ResponseQueueCanceled extends Response {
}
