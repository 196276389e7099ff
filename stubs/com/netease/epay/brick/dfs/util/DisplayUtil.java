// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: screen size and density.
package com.netease.epay.brick.dfs.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
