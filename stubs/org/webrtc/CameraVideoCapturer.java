// Stands in for WebRTC's org.webrtc.CameraVideoCapturer (only native builds are served): a camera capturer and its callbacks.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {

    interface CameraEventsHandler {
        /** Closed. */
        void a();

        /** Frozen. */
        void b(String message);

        /** Error. */
        void c(String error);

        /** Opening. */
        void d(String cameraName);

        /** Disconnected. */
        void e();

        /** First frame available. */
        void f();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String error);
    }

    void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer);

    /** Starts capture. */
    void d(int width, int height, int framerate);

    /** Stops capture. */
    void b() throws InterruptedException;

    /** Disposes the capturer. */
    void a();

    void switchCamera(CameraSwitchHandler handler);
}
