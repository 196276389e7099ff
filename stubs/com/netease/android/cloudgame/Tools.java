// Stands in for the JNI bridge of the native library libtools.so (config cipher, hash and init),
// which can't be had: every call fails, so only plain JSON (which StringCodec passes through) works.
package com.netease.android.cloudgame;

public final class Tools {
    public static String encode(String input) {
        throw new UnsupportedOperationException("libtools is not available");
    }

    public static String decode(String input) {
        throw new UnsupportedOperationException("libtools is not available");
    }

    public static String hash(Object input1, String input2) {
        throw new UnsupportedOperationException("libtools is not available");
    }

    public static void init(String input) {
        throw new UnsupportedOperationException("libtools is not available");
    }
}
