// Stands in for WebRTC's org.webrtc.VideoSource (only native builds are served): a video source; capturers deliver frames to its capturerObserver.
package org.webrtc;

public class VideoSource extends MediaSource {
    public int capturedFrames = 0;
    public boolean capturing = false;

    public final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            capturedFrames++;
        }
    };

    public VideoSource(long nativeSource) {
        super(nativeSource);
    }
}
