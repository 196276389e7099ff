package app.service.api;

import android.app.Activity;

/** The protocol (privacy) overlay shown before sign-in. */
public interface OverlayService {
    boolean isShowing();

    void showOverlay(Activity activity, DoneCallback callback);
}
