// Stand-in for the cloud platform SDK's message codec (com.netease.haima.core.HaiMaEncrypt, which
// can't be had here). The platform it talks to is a stand-in too, so messages pass unchanged.
package com.netease.haima.core;

public final class HaiMaEncrypt {
    private HaiMaEncrypt() {
    }

    public static String encode(String data) {
        return data;
    }

    public static String decode(String data) {
        return data;
    }
}
