// Stand-in for the wallet SDK's helpers (com.netease.epay.sdk.base.util), not served here: the shared Gson.
package com.netease.epay.sdk.base.util;

import com.google.gson.Gson;

public class SdkGson {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
