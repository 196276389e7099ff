// Stand-in for the CDN download SDK's report keys.
package com.netease.download.reporter;

public final class KeyConst {
    public static final String KEY_UNISDK_VER = "unisdk_ver";
    public static final String KEY_UNI_CHANNEL_VER = "unisdk_channel_ver";

    private KeyConst() {
    }
}
