// Stands in for WebRTC's org.webrtc.RTCStatsCollectorCallback (only native builds are served): the receiver of standard stats.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
