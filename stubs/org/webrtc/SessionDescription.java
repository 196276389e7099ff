// Stands in for WebRTC's org.webrtc.SessionDescription (only native builds are served): an SDP offer or answer.
package org.webrtc;

public class SessionDescription {

    public enum Type { OFFER, PRANSWER, ANSWER }

    public final Type a;
    /** The SDP text. */
    public final String b;

    public SessionDescription(Type type, String description) {
        this.a = type;
        this.b = description;
    }
}
