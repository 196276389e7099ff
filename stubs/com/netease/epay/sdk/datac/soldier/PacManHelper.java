// Stand-in for the wallet SDK's event reports (com.netease.epay.sdk.datac.soldier), not served here: the wallet's collector
// can't be reached, so events are logged.
package com.netease.epay.sdk.datac.soldier;

import android.util.Log;

public class PacManHelper {
    public static void eat(Watch watch) {
        Log.i("EpayWatch", String.valueOf(watch));
    }
}
