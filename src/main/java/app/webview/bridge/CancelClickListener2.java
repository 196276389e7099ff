/*
 * Button click handler that resolves the held AuthResult as refused, calling reject with a null
 * argument on each click.
 */
package app.webview.bridge;

import android.view.View;

import app.platform.misc.AuthResult;

public final class CancelClickListener2 implements View.OnClickListener {
    public final AuthResult callback;

    public CancelClickListener2(AuthResult r) {
        callback = r;
    }

    @Override
    public final void onClick(View v) {
        callback.reject(null);
    }
}
