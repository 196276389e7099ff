package com.netease.android.cloud.push.data;

/**
 * Pushed when the user's ticket was given up, e.g. from another client.
 */
public class ResponseTicketDestroyed extends Response {
}
