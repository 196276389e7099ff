package net.alletec;

/**
 * Marker type; callers cast it to BandwidthTestCallback to report results.
 */
public interface BandwidthCallback {
}
