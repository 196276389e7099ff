// Stand-in for the wallet SDK's data collection (com.netease.epay.sdk.datac), not served here: keeps the setup it was given.
package com.netease.epay.sdk.datac;

import android.content.Context;

public class DATrackUtil {
    private static DataCollectInit config;

    public static void init(Context context, DataCollectInit init) {
        config = init;
    }
}
