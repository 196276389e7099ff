// Stands in for WebRTC's org.webrtc.ContextUtils (only native builds are served): holds the application context.
package org.webrtc;

public class ContextUtils {
    public static android.content.Context a;
}
