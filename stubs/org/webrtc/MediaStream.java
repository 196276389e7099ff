// Stands in for WebRTC's org.webrtc.MediaStream (only native builds are served): a remote stream: its audio and video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> a = new ArrayList<>();
    public final List<VideoTrack> b = new ArrayList<>();
    public final String id;

    public MediaStream(String id) {
        this.id = id;
    }
}
