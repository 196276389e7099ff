// Stand-in for the vendor SDK's download callback.
package com.netease.ntunisdk.base.utils;

public interface WgetDoneCallback {
    void ProcessResult(String result);
}
