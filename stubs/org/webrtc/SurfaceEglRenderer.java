// Stands in for WebRTC's org.webrtc.SurfaceEglRenderer (only native builds are served): the EglRenderer of a SurfaceView, which also tracks the frame layout.
package org.webrtc;

public class SurfaceEglRenderer extends EglRenderer {
    public RendererCommon.RendererEvents D;
    public final Object E = new Object();
    public boolean G;
    public int H;
    public int I;
    public int J;

    public SurfaceEglRenderer(String name) {
        super(name);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        boolean first;
        boolean changed;
        synchronized (E) {
            first = !G;
            G = true;
            changed = H != frame.width || I != frame.height || J != frame.rotation;
            H = frame.width;
            I = frame.height;
            J = frame.rotation;
        }
        super.onFrame(frame);
        RendererCommon.RendererEvents events = D;
        if (events != null) {
            if (first) events.onFirstFrameRendered();
            if (changed) events.onFrameResolutionChanged(frame.width, frame.height, frame.rotation);
        }
    }
}
