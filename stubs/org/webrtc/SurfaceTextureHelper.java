// Stands in for WebRTC's org.webrtc.SurfaceTextureHelper (only native builds are served): the capture thread of a camera.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    public final Handler handler;
    public final EglBase.Context sharedContext;
    public boolean disposed = false;

    private SurfaceTextureHelper(Handler handler, EglBase.Context sharedContext) {
        this.handler = handler;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(new Handler(thread.getLooper()), sharedContext);
    }

    /** Disposes on the capture thread and ends it. */
    public void b() {
        disposed = true;
        handler.getLooper().quitSafely();
    }
}
