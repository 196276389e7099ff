// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: logs to logcat.
package com.netease.epay.brick.dfs;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "EpayDfs";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
