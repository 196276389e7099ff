/*
 * Logs peer connection events and changes no state. Each callback writes one verbose line under
 * the RTCClient tag naming the event and, where there is one, the new state. The class is left
 * open so that a subclass can override the callbacks it needs to act on.
 */
package app.rtc.observer;

import app.xlog.NcgLog;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * A peer connection observer that only logs; WebRtcClient.PeerObserver overrides what it acts on.
 */
public class PeerConnectionLogger implements PeerConnection.Observer {

    @Override
    public void onSignalingChange(PeerConnection.SignalingState state) {
        NcgLog.verbose("RTCClient", "onSignalingChange " + state);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        NcgLog.verbose("RTCClient", "onIceConnectionChange " + state);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
        NcgLog.verbose("RTCClient", "onIceGatheringChange " + state);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Logs the candidate's c field.
        NcgLog.verbose("RTCClient", "onIceCandidate " + candidate.c);
    }

    @Override
    public void onAddStream(MediaStream stream) {
        NcgLog.verbose("RTCClient", "onAddStream");
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        NcgLog.verbose("RTCClient", "onRemoveStream");
    }
}
