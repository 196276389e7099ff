// Stands in for WebRTC's org.webrtc.MediaStreamTrack (only native builds are served): a media track held by a native pointer (here a handle).
package org.webrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaStreamTrack {
    static final Map<Long, Boolean> enabled = new ConcurrentHashMap<>();

    public long a_4;

    public MediaStreamTrack(long nativeTrack) {
        this.a_4 = nativeTrack;
        enabled.put(nativeTrack, true);
    }

    /** Throws once the track is disposed. */
    public void a() {
        if (a_4 == 0L) {
            throw new IllegalStateException("MediaStreamTrack has been disposed.");
        }
    }

    /** Disposes the track. */
    public void c() {
        a();
        enabled.remove(a_4);
        a_4 = 0L;
    }

    public static boolean nativeSetEnabled(long track, boolean enable) {
        enabled.put(track, enable);
        return true;
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled.get(a_4));
    }
}
