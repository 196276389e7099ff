// Stands in for WebRTC's org.webrtc.AndroidVideoDecoder (only native builds are served): the platform video decoder; A names the codec in use ('' while none runs).
package org.webrtc;

public class AndroidVideoDecoder {
    public static volatile String A = "";
}
