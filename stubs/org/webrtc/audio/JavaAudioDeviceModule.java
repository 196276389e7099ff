// Stands in for WebRTC's org.webrtc.audio.JavaAudioDeviceModule (only native builds are served): it
// keeps the device settings (mute, recording) the app sets; no audio is played or recorded.
package org.webrtc.audio;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public class JavaAudioDeviceModule implements AudioDeviceModule {

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String message);

        void onWebRtcAudioRecordStartError(String message);

        void onWebRtcAudioRecordError(String message);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String message);

        void onWebRtcAudioTrackStartError(String message);

        void onWebRtcAudioTrackError(String message);
    }

    public static class Builder {
        public final Context context;
        public final Object audioManager;
        /** The audio source (MediaRecorder.AudioSource). */
        public int e = 7;
        public AudioTrackErrorCallback g;
        public AudioRecordErrorCallback h;
        /** Hardware echo canceller. */
        public boolean i = true;
        /** Hardware noise suppressor. */
        public boolean j = true;
        /** Stereo input. */
        public boolean k = false;
        /** Stereo output. */
        public boolean l = false;

        public Builder(Context context, Object audioManager) {
            this.context = context;
            this.audioManager = audioManager;
        }

        /** Builds the module. */
        public AudioDeviceModule a() {
            return new JavaAudioDeviceModule(this);
        }
    }

    private static final AtomicLong handles = new AtomicLong(1L);

    public final Builder settings;
    /**
     * A counter value from 1, not a native module pointer as in WebRTC.
     */
    public final long pointer = handles.getAndIncrement();
    public volatile boolean speakerMute = false;
    public volatile boolean recording = false;
    public volatile boolean microphoneMute = false;
    public volatile boolean released = false;

    JavaAudioDeviceModule(Builder builder) {
        this.settings = builder;
    }

    @Override
    public long a() {
        return pointer;
    }

    @Override
    public void release() {
        // Only marks the module released, whereas WebRTC frees the native module here.
        released = true;
    }

    @Override
    public void b(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void c(boolean enabled) {
        recording = enabled;
    }

    @Override
    public void d(boolean mute) {
        microphoneMute = mute;
    }
}
