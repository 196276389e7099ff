// Stand-in for the app's native "tools" library binding (libtools.so, which can't be had here).
// The methods stay native and have no implementation in this build: the app's hidden strings are
// not decoded, and only plain JSON config, which StringCodec passes through, is read.
package com.netease.android.cloudgame;

public final class Tools {
    private Tools() {
    }

    public static native String encode(String input);

    public static native String decode(String input);

    public static native String hash(Object input1, String input2);

    public static native void init(String input);
}
