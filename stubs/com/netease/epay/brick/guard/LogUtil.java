// Stand-in for the wallet SDK's guard library log (com.netease.epay.brick.guard), not served here: logs to logcat once opened.
package com.netease.epay.brick.guard;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "EpayGuard";
    private static boolean open;
    private static boolean debug;

    public static void v(String msg) {
        if (open && debug) {
            Log.v(TAG, msg);
        }
    }

    public static void DEBUG_LOG() {
        debug = true;
    }

    public static void openLog() {
        open = true;
    }
}
