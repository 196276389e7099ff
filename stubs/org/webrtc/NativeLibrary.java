// Stands in for WebRTC's org.webrtc.NativeLibrary (only native builds are served): the load-once guard of the native library. This stand-in is all Java, so the default loader has nothing to load and reports success.
package org.webrtc;

public class NativeLibrary {
    public static final Object a = new Object();
    public static boolean b = false;

    public static class DefaultLoader implements NativeLibraryLoader {
        @Override
        public boolean a(String name) {
            return true;
        }
    }
}
