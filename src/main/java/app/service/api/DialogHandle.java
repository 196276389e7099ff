package app.service.api;

import android.app.Activity;

/** A permission request that can be shown, and whose outcome is read back. */
public interface DialogHandle {
    boolean isAttached();

    boolean isEnabled();

    boolean isVisible();

    void dismiss();

    void show(Activity activity);
}
