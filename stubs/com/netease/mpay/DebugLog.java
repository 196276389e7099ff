// Stand-in for the account SDK's debug log: writes to the Android log.
package com.netease.mpay;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("mpay", String.valueOf(message));
    }
}
