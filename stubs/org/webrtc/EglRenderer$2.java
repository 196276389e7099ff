// Stands in for WebRTC's org.webrtc.EglRenderer$2 (only native builds are served): the exception callback of EglRenderer's render thread: it forgets the dead thread's handler.
package org.webrtc;

public class EglRenderer$2 implements Runnable {
    public final EglRenderer renderer;

    public EglRenderer$2(EglRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        synchronized (renderer.b) {
            renderer.c = null;
        }
    }
}
