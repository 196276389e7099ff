/*
 * Stateless dismiss listener that only logs "dialog closed"; the shared INSTANCE can be attached
 * to any number of dialogs.
 */
package app.push2;

import android.content.DialogInterface;

import app.xlog.NcgLog;

public final class DialogDismissLogger implements DialogInterface.OnDismissListener {
    public static final DialogDismissLogger INSTANCE  = new DialogDismissLogger();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        NcgLog.infoObjects("dialog closed");
    }
}
