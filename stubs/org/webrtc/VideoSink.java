// Stands in for WebRTC's org.webrtc.VideoSink (only native builds are served): a consumer of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
