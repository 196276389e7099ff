// Stand-in for the wallet SDK's helpers (com.netease.epay.sdk.base.util), not served here: runs work on the main thread after a delay.
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UIDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Activity activity, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
