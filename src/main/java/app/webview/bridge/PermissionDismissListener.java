package app.webview.bridge;

import android.content.DialogInterface;

import app.platform.misc.AuthResult;

/**
 * Closing the rationale without the sure button rejects the AuthResult; after a sure click the
 * result is already settled and this changes nothing.
 */
public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final AuthResult action;

    public PermissionDismissListener(AuthResult action) {
        this.action = action;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        action.reject(null);
    }
}
