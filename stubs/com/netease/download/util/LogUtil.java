// Stand-in for the CDN download SDK's logger: lines go to logcat.
package com.netease.download.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
