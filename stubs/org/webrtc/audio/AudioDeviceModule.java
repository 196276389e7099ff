// Stands in for WebRTC's org.webrtc.audio.AudioDeviceModule (only native builds are served): the
// audio device of a peer connection factory.
package org.webrtc.audio;

public interface AudioDeviceModule {
    /** The native module pointer. */
    long a();

    void release();

    /** Mutes or unmutes the speaker. */
    void b(boolean mute);

    /** Turns recording on or off. */
    void c(boolean enabled);

    /** Mutes or unmutes the microphone. */
    void d(boolean mute);
}
