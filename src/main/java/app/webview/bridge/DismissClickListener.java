/*
 * Second button of the camera permission dialog: each click resolves the held AuthResult as
 * refused through reject(null).
 */
package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

public final class DismissClickListener implements View.OnClickListener {
    public final AuthResult callback;

    public DismissClickListener(AuthResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.reject(null);
    }
}
