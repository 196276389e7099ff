// Stands in for WebRTC's org.webrtc.MediaCodecVideoEncoder (only native builds are served): the MediaCodec encoder's shared EGL base.
package org.webrtc;

public class MediaCodecVideoEncoder {
    public static EglBase b;
}
