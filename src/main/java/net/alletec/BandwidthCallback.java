package net.alletec;

/**
 * Receives the result of a bandwidth test: the url, the measured bits per second and the error,
 * if any.
 */
public interface BandwidthCallback {
    void onDetectResult(String serverWithPort, long bps, Exception exception);
}
