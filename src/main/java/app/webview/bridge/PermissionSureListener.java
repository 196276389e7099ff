package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

/**
 * The rationale's sure button: accepts the AuthResult with true, so the permission is asked.
 */
public final class PermissionSureListener implements View.OnClickListener {
    public final AuthResult action;

    public PermissionSureListener(AuthResult action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.accept(true);
    }
}
