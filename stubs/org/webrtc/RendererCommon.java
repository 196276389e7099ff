// Stands in for WebRTC's org.webrtc.RendererCommon (only native builds are served): renderer types shared by the video views.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int width, int height, int rotation);
    }

    public interface GlDrawer {
        void release();
    }
}
