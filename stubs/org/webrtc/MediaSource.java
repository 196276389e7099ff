// Stands in for WebRTC's org.webrtc.MediaSource (only native builds are served): a media source held by a native pointer (here a handle).
package org.webrtc;

public class MediaSource {
    /** The native pointer; 0 once disposed. */
    public long a;

    public MediaSource(long nativeSource) {
        this.a = nativeSource;
    }

    /** Disposes the source. */
    public void a() {
        a = 0L;
    }
}
