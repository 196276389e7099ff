// Stands in for WebRTC's org.webrtc.Loggable (only native builds are served): receives WebRTC's log lines.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
