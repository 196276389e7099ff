// Stand-in for the vendor SDK's HTTP callback that also gets the response code.
package com.netease.ntunisdk.base.utils;

public abstract class HTTPCallbackExt implements HTTPCallback {
    public int responseCode;
}
