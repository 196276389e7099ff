// Stands in for WebRTC's org.webrtc.GlRectDrawer (only native builds are served): the GL drawer of video frames.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
    @Override
    public void release() {
    }
}
