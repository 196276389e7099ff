/*
 * Writes each playback error of the audio device module to the log under the RTCClient tag. A
 * prefix tells init, start and later errors apart, and no playback state is touched.
 */
package app.rtc.observer;

import app.xlog.NcgLog;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Logs playback errors.
 */
public final class AudioTrackErrorLogger implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    @Override
    public void onWebRtcAudioTrackInitError(String message) {
        NcgLog.errorTagged("RTCClient", "AudioTrackInitError " + message);
    }

    @Override
    public void onWebRtcAudioTrackStartError(String message) {
        NcgLog.errorTagged("RTCClient", "AudioTrackStartError " + message);
    }

    @Override
    public void onWebRtcAudioTrackError(String message) {
        NcgLog.errorTagged("RTCClient", "AudioTrackError " + message);
    }
}
