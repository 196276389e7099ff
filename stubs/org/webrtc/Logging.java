// Stands in for WebRTC's org.webrtc.Logging (only native builds are served): log lines go to the injected Loggable at or above its severity.
package org.webrtc;

public class Logging {

    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    /** The injected logger; null drops every line. */
    public static Loggable b;
    static Severity minSeverity = Severity.LS_INFO;

    /** Injects a logger that gets the lines at or above severity. */
    public static synchronized void c(Loggable loggable, Severity severity) {
        b = loggable;
        minSeverity = severity;
    }

    /** Logs one line. */
    public static void d(Severity severity, String tag, String message) {
        Loggable loggable = b;
        if (loggable != null && severity.ordinal() >= minSeverity.ordinal()) {
            loggable.onLogMessage(message, severity, tag);
        }
    }
}
