/*
 * Abandons audio focus for the shared focusListener through the application's AudioManager,
 * logging whether the system granted it. When the listener reports a permanent focus loss, it
 * posts release() to the handler, so the abandon runs on the handler's thread instead of inside
 * the callback.
 */
package app.platform.misc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import app.xlog.NcgLog;

import com.netease.android.cloudgame.application.CGApp;

public class AudioFocusHelper {

    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so that thread
     * must have one.
     */
    public Handler handler = new Handler();



    /**
     * 释放焦点
     */
    public void release() {
        try {
            AudioManager audioManager = (AudioManager) CGApp.getApplication()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }

            releaseFocus(audioManager);
        } catch (Throwable th) {
            NcgLog.errorStack(th);
        }
    }

    private void releaseFocus(AudioManager audioManager) {
        // The same listener instance must be passed here as was used when requesting focus,
        // otherwise nothing is abandoned.
        int result = audioManager.abandonAudioFocus(focusListener);
        NcgLog.debugObjects(AudioFocusHelper.class.getSimpleName(), "is release:", (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result));
    }

    public final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                handler.post(() -> {
                    release();
                });
            }
        }
    };
}
