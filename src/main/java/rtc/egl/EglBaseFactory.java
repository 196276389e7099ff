package rtc.egl;

import org.webrtc.EglBase;

/**
 * Makes the EGL base that the renderer and the codec factories share.
 */
public final class EglBaseFactory {

    private EglBaseFactory() {
    }

    public static EglBase create() {
        return EglBase.create();
    }
}
