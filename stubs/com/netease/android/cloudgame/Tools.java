// Stand-in for the app's native "tools" library binding (libtools.so, which can't be had here).
// encode/decode stay native and have no implementation in this build: the app's hidden strings are
// not decoded, and only plain JSON config, which StringCodec passes through, is read. hash and init
// (the push auth's "apk" value and its key setup) are plain Java so the push channel can sign in.
package com.netease.android.cloudgame;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Tools {
    private Tools() {
    }

    public static native String encode(String input);

    public static native String decode(String input);

    /** SHA-256 over the app's package name and the token, as hex. */
    public static String hash(Object input1, String input2) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(((Context) input1).getPackageName().getBytes(StandardCharsets.UTF_8));
            digest.update(input2.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the account's key; with encode/decode native-only there is no cipher to set up. */
    public static void init(String input) {
    }
}
