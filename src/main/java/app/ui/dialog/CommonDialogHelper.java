package app.ui.dialog;

import android.app.Activity;
import android.view.View;

/** Builds the app's two-button confirm dialogs. */
public final class CommonDialogHelper {
    public static final CommonDialogHelper instance = new CommonDialogHelper();

    private CommonDialogHelper() {
    }

    public ConfirmDialog createDialog(Activity activity, CharSequence title, CharSequence message, CharSequence sureText,
            CharSequence cancelText, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.titleText = title;
        dialog.messageText = message;
        dialog.sureText = sureText;
        dialog.sureListener = sureListener;
        dialog.cancelText = cancelText;
        dialog.cancelListener = cancelListener;
        return dialog;
    }
}
