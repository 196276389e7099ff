package app.gaming.mouse;

/**
 * Watches the phone's own soft keyboard for the local input pad.
 */
public final class KeyboardStateWatcher {

    public interface KeyboardCallback {
        void onDismiss();

        void onShow();
    }
}
