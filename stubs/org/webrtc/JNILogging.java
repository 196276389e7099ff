// Stands in for WebRTC's org.webrtc.JNILogging (only native builds are served): the bridge that hands native log lines to a Loggable.
package org.webrtc;

public class JNILogging {
    public final Loggable loggable;

    public JNILogging(Loggable loggable) {
        this.loggable = loggable;
    }
}
