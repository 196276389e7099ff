// Stand-in for the wallet SDK's shared device id (com.netease.epay.brick.shareid), not served here: keeps the id in the app's preferences.
package com.netease.epay.brick.shareid;

import android.content.Context;

public class DevIdWrap {
    public static void refreshUUID(Context context, String uuid) {
        context.getSharedPreferences("epay_dev_id", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
    }
}
