/*
 * Button click handler that resolves the held AuthResult as granted, calling accept(true) on each
 * click it receives.
 */
package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

public final class AllowClickListener implements View.OnClickListener {
    public final AuthResult callback;

    public AllowClickListener(AuthResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.accept(true);
    }
}
