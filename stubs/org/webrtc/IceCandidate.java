// Stands in for WebRTC's org.webrtc.IceCandidate (only native builds are served): one ICE candidate.
package org.webrtc;

public class IceCandidate {
    public final String a;
    public final int b;
    /** The candidate line. */
    public final String c;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.a = sdpMid;
        this.b = sdpMLineIndex;
        this.c = sdp;
    }
}
