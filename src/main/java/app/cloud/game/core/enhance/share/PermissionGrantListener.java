/*
 * Click handler that settles the given AuthResult through setSuccess with Boolean.TRUE; the
 * clicked view is not used.
 */
package app.cloud.game.core.enhance.share;

import android.view.View;

import app.platform.misc.AuthResult;

public final class PermissionGrantListener implements View.OnClickListener {
    public final AuthResult authResult;

    public PermissionGrantListener(AuthResult authResult) {
        this.authResult = authResult;
    }

    @Override
    public void onClick(View view) {
        authResult.setSuccess(Boolean.TRUE);
    }
}
