// Stand-in for the wallet SDK's helpers (com.netease.epay.sdk.base.util), not served here.
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {
    public static void openOuterApp(Activity activity, String scheme, boolean newTask) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app for " + scheme);
        }
    }

    /** Whether the host is the wallet's own app. */
    public static boolean isEpayApp(Context context) {
        return "com.netease.epay".equals(context.getPackageName());
    }

    /** Whether the host is the wallet SDK's own package. */
    public static boolean isEpaySDK(Context context) {
        return context.getPackageName().startsWith("com.netease.epay.sdk");
    }
}
