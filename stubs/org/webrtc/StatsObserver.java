// Stands in for WebRTC's org.webrtc.StatsObserver (only native builds are served): the receiver of legacy stats.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
