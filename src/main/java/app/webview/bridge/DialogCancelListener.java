/*
 * Calls cancel(null) on the held AuthResult whenever the dialog this listener is attached to is
 * cancelled, so cancelling ends up in AuthResult.
 */
package app.webview.bridge;

import android.content.DialogInterface;

import app.platform.misc.AuthResult;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final AuthResult owner;

    public DialogCancelListener(AuthResult owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.cancel(null);
    }

}
