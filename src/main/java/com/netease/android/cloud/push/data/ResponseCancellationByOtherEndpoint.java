package com.netease.android.cloud.push.data;

/**
 * Pushed when the account was cancelled from another endpoint.
 */
public class ResponseCancellationByOtherEndpoint extends Response {
}
