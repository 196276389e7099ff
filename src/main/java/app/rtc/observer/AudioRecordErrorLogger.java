/*
 * Writes each microphone error of the audio device module to the log under the RTCClient tag. Each
 * message gets a prefix naming the stage, init, start or a later error, and nothing else is
 * changed.
 */
package app.rtc.observer;

import app.xlog.NcgLog;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Logs microphone errors.
 */
public final class AudioRecordErrorLogger implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    @Override
    public void onWebRtcAudioRecordInitError(String message) {
        NcgLog.errorTagged("RTCClient", "AudioRecordInitError " + message);
    }

    @Override
    public void onWebRtcAudioRecordStartError(String message) {
        NcgLog.errorTagged("RTCClient", "AudioRecordStartError " + message);
    }

    @Override
    public void onWebRtcAudioRecordError(String message) {
        NcgLog.errorTagged("RTCClient", "AudioRecordError " + message);
    }
}
