// Stands in for WebRTC's org.webrtc.EglRenderer (only native builds are served): the render thread of a video view: a HandlerThread that takes frames and counts them.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class EglRenderer implements VideoSink {

    /** The render thread handler; it runs the exception callback and rethrows. */
    public static class HandlerWithExceptionCallback extends Handler {
        public final Runnable exceptionCallback;

        public HandlerWithExceptionCallback(Looper looper, Runnable exceptionCallback) {
            super(looper);
            this.exceptionCallback = exceptionCallback;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.e("EglRenderer", "Exception on EglRenderer thread", e);
                exceptionCallback.run();
                throw e;
            }
        }
    }

    public final String a_4;
    /** Guards c. */
    public final Object b = new Object();
    public HandlerWithExceptionCallback c;
    public RendererCommon.GlDrawer j;
    public boolean k;
    public EglBase eglBase;
    public long statisticsStartNs;
    public int framesReceived;
    public int framesRendered;

    /** Logs the frame counts since the statistics were reset. */
    public final Runnable B = () -> {
        long elapsedMs = (System.nanoTime() - statisticsStartNs) / 1000000L;
        h("Duration: " + elapsedMs + " ms. Frames received: " + framesReceived + ". Rendered: " + framesRendered);
    };
    /** Makes the EGL surface once the context exists. */
    public final Runnable C = () -> h("EGL surface ready");

    public EglRenderer(String name) {
        this.a_4 = name;
    }

    /** Logs with the renderer's name. */
    public void h(String message) {
        Logging.d(Logging.Severity.LS_INFO, "EglRenderer", a_4 + message);
    }

    /** Runs on the render thread: makes the EGL base sharing the given context. */
    public void d(EglBase.Context sharedContext, int[] configAttributes) {
        eglBase = new EglBase.Plain(sharedContext);
    }

    /** Resets the statistics. */
    public void k(long nowNs) {
        synchronized (b) {
            statisticsStartNs = nowNs;
            framesReceived = 0;
            framesRendered = 0;
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        synchronized (b) {
            framesReceived++;
            if (c != null) {
                framesRendered++;
            }
        }
    }

    /** Stops the render thread and frees the EGL base. */
    public void release() {
        synchronized (b) {
            if (c == null) {
                return;
            }
            HandlerWithExceptionCallback handler = c;
            c = null;
            handler.post(() -> {
                if (eglBase != null) {
                    eglBase.release();
                    eglBase = null;
                }
            });
            handler.getLooper().quitSafely();
        }
        h("Releasing done.");
    }
}
