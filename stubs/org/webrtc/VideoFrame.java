// Stands in for WebRTC's org.webrtc.VideoFrame (only native builds are served): one decoded video frame (size and rotation; the stand-in carries no pixels).
package org.webrtc;

public class VideoFrame {
    public final int width;
    public final int height;
    public final int rotation;
    public final long timestampNs;

    public VideoFrame(int width, int height, int rotation, long timestampNs) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }
}
