// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: makes the API object.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI();
    }
}
