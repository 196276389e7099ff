// Stands in for WebRTC's org.webrtc.AudioSource (only native builds are served): an audio source.
package org.webrtc;

public class AudioSource extends MediaSource {
    public AudioSource(long nativeSource) {
        super(nativeSource);
    }
}
