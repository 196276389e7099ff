package com.netease.android.cloud.push.data;

/**
 * Push message "on_input_action": the user acted on the cloud session, so the idle timer starts
 * over.
 */
public class ResponseInputAction extends Response {
}
