// Stand-in for the wallet SDK's helpers (com.netease.epay.sdk.base.util), not served here.
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
