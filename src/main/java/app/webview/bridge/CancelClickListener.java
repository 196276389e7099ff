/*
 * Click listener that answers the wrapped AuthResult by calling its cancel method with a null
 * argument on every click.
 */
package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

public final class CancelClickListener implements View.OnClickListener {
    public final AuthResult action;

    public CancelClickListener(AuthResult action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.action.cancel(null);
    }
}
