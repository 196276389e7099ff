/*
 * Handles the result of creating the local answer. On success it stores the SDP text on the client
 * and applies it as the local description, with a SetSuccessHandler tagged "setLocal". On failure
 * it logs the error and reports it to the client's listener.
 */
package app.rtc;

import app.xlog.NcgLog;

import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Observes creating the answer: the answer becomes localSdp and the local description. The SDP
 * goes to the gateway only after ICE gathering completes (WebRtcClient.PeerObserver).
 */
public final class CreateSessionObserver implements SdpObserver {
    public final WebRtcClient client;
    public final String tag;

    public CreateSessionObserver(WebRtcClient client, String tag) {
        this.client = client;
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        NcgLog.verbose("RTCClient", tag + " onCreateSuccess");
        // The text is stored before it is applied, so the client keeps it even when the connection
        // is already gone and the set is skipped.
        client.localSdp = sdp.b;
        PeerConnection connection = client.peerConnection;
        if (connection != null) {
            connection.nativeSetLocalDescription(new SetSuccessHandler(client, "setLocal"), sdp);
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        NcgLog.errorTagged("RTCClient", tag + " onCreateFailure " + error);
        // Reports ("CreateSession", "FAILED") only when a listener is set.
        if (client.stateListener != null) {
            client.stateListener.onLog("CreateSession", "FAILED");
        }
    }

    @Override
    public void onSetFailure(String error) {
        NcgLog.errorTagged("RTCClient", tag + " onSetFailure " + error);
    }
}
