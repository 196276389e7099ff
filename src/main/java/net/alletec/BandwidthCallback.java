package net.alletec;

/**
 * Receives the result of a bandwidth test.
 */
public interface BandwidthCallback {
    void onDetectResult(String serverWithPort, long bps, Exception exception);
}
