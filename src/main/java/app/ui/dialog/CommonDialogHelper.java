/*
 * Builds ConfirmDialog instances from texts and click listeners without showing them; the caller
 * calls show. The short form only fills the dialog's fields. The long form appends an optional tip
 * to the message. Once the dialog is shown, it hands messageView, the link colour and the link
 * listener to LinkTextHelper.setupLinks.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.netease.xy3dminicg.R;

import app.common.util.LinkTextHelper;
import app.gaming.keymap.ExtFunctionsKt;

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

    /** With a tip line under the message; the links of the message report to linkListener. */
    public ConfirmDialog createDialog(Activity activity, CharSequence title, CharSequence message, CharSequence sureText,
            CharSequence cancelText, View.OnClickListener sureListener, View.OnClickListener cancelListener,
            CharSequence tip, LinkTextHelper.LinkClickListener linkListener) {
        // An empty or null tip leaves the message unchanged. Otherwise, message "Agree?" and tip
        // "See terms" become "Agree?\nSee terms".
        ConfirmDialog dialog = createDialog(activity, title, TextUtils.isEmpty(tip) ? message : TextUtils.concat(message, "\n", tip),
                sureText, cancelText, sureListener, cancelListener);
        // Dialog holds a single show listener, so a later setOnShowListener on this dialog
        // replaces the link setup.
        dialog.setOnShowListener(shown -> LinkTextHelper.Companion.setupLinks(dialog.messageView, true,
                ExtFunctionsKt.getColorRes(R.color.link_color), linkListener));
        return dialog;
    }
}
