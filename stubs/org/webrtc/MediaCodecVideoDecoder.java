// Stands in for WebRTC's org.webrtc.MediaCodecVideoDecoder (only native builds are served): the MediaCodec decoder's shared EGL base.
package org.webrtc;

public class MediaCodecVideoDecoder {
    public static EglBase b;
}
