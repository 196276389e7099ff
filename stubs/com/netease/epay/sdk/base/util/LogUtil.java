// Stand-in for the wallet SDK's log helper (com.netease.epay.sdk.base.util), not served here: logs to logcat.
package com.netease.epay.sdk.base.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "EpaySdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
