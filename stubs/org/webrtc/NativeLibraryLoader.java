// Stands in for WebRTC's org.webrtc.NativeLibraryLoader (only native builds are served): loads WebRTC's native library.
package org.webrtc;

public interface NativeLibraryLoader {
    /** Loads the named library; true on success. */
    boolean a(String name);
}
