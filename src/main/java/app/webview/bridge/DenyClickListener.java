/*
 * Refusal button for the audio permission dialog: each click resolves the held AuthResult through
 * reject with a null argument.
 */
package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

public final class DenyClickListener implements View.OnClickListener {
    public final AuthResult callback;

    public DenyClickListener(AuthResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.reject(null);
    }
}
