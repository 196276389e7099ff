/*
 * Click listener that answers the wrapped AuthResult by calling its confirm method with
 * Boolean.TRUE on every click.
 */
package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

public final class ConfirmClickListener implements View.OnClickListener {
    public final AuthResult action;

    public ConfirmClickListener(AuthResult action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.action.confirm(Boolean.TRUE);
    }
}
