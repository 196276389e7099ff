// Stands in for WebRTC's org.webrtc.Camera2Enumerator (only native builds are served): the camera2 enumerator; the stand-in has no camera2 capturer, so it reports itself unsupported.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public final Context context;

    public Camera2Enumerator(Context context) {
        super(true);
        this.context = context;
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
