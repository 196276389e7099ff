package app.cloud.game.base.common.dialog.helper;

import android.app.Activity;
import android.view.View;

import app.ui.dialog.ConfirmDialog;

/**
 * Builds the titled confirm dialog.
 */
public final class DialogHelper {

    public static ConfirmDialog createTitledDialog(Activity activity, CharSequence title, CharSequence message,
            CharSequence sure, CharSequence cancel, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.titleText = title;
        dialog.messageText = message;
        dialog.sureText = sure;
        dialog.sureListener = sureListener;
        dialog.cancelText = cancel;
        dialog.cancelListener = cancelListener;
        return dialog;
    }
}
