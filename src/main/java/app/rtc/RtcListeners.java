package app.rtc;

/**
 * What the stream player offers its users (WebRtcClient implements it), and the callbacks it
 * reports through.
 */
public interface RtcListeners {

    /** Signalling and ICE states as (type, state, description); onLog has no description. */
    interface EventListener {
        void onEvent(String type, String state, String desc);

        void onLog(String key, String value);
    }

    /** Gets the local SDP once ICE gathering completes. */
    interface ErrorListener {
        void onError(String value);
    }

    /** Gets a stats JSON text, or "null" when there is nothing to query. */
    interface StateListener {
        void onState(String state);
    }

    /**
     * Unmuting asks the security service first and returns false when it is refused.
     */
    boolean setMicrophoneMute(boolean mute);
}
