// Stands in for WebRTC's org.webrtc.CapturerObserver (only native builds are served): the receiver of captured camera frames.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
