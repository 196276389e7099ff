/*
 * Click handler that settles the given AuthResult through setError with a null error; the clicked
 * view is not used.
 */
package app.cloud.game.core.enhance.share;

import android.view.View;

import app.platform.misc.AuthResult;

public final class PermissionDenyListener implements View.OnClickListener {
    public final AuthResult authResult;

    public PermissionDenyListener(AuthResult authResult) {
        this.authResult = authResult;
    }

    @Override
    public void onClick(View view) {
        authResult.setError(null);
    }
}
