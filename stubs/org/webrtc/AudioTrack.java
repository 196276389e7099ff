// Stands in for WebRTC's org.webrtc.AudioTrack (only native builds are served): an audio track with a volume.
package org.webrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioTrack extends MediaStreamTrack {
    static final Map<Long, Double> volumes = new ConcurrentHashMap<>();

    public AudioTrack(long nativeTrack) {
        super(nativeTrack);
    }

    public static void nativeSetVolume(long track, double volume) {
        volumes.put(track, volume);
    }

    public double getVolume() {
        Double v = volumes.get(a_4);
        return v == null ? 1.0 : v;
    }
}
