// Stands in for WebRTC's org.webrtc.HardwareVideoEncoder (only native builds are served): the hardware encoder's switches (G, H: vendor flags the camera path turns on).
package org.webrtc;

public class HardwareVideoEncoder {
    public static boolean G;
    public static boolean H;
}
