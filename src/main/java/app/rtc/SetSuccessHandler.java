/*
 * Handles the result of setting a description. Its tag decides what follows: after "setRemote"
 * succeeds the client creates its answer, and any other tag only logs. Because the answer is
 * started here, it is created only after the remote offer is in place.
 */
package app.rtc;

import app.xlog.NcgLog;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Observes setting a description. Once the remote offer is set ("setRemote"), the answer is
 * created; setting the local answer only logs.
 */
public final class SetSuccessHandler implements SdpObserver {
    public final WebRtcClient client;
    public final String tag;

    public SetSuccessHandler(WebRtcClient client, String tag) {
        this.client = client;
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
    }

    @Override
    public void onSetSuccess() {
        NcgLog.verbose("RTCClient", tag + " onSetSuccess");
        if ("setRemote".equals(tag)) {
            // Creating the answer needs the remote offer applied first, which is why this runs
            // here rather than when the offer arrives.
            client.createAnswer();
        }
    }

    @Override
    public void onCreateFailure(String error) {
        NcgLog.errorTagged("RTCClient", tag + " onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        NcgLog.errorTagged("RTCClient", tag + " onSetFailure " + error);
        // Reports ("SetDescription", "FAILED") when a listener is set, for the remote and the
        // local description alike.
        if (client.stateListener != null) {
            client.stateListener.onLog("SetDescription", "FAILED");
        }
    }
}
