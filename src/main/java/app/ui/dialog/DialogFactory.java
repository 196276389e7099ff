package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.netease.xy3dminicg.R;

/** Builds the app's standard confirm dialogs: plain, permission and buy-drive. */
public final class DialogFactory {
    public static final DialogFactory INSTANCE = new DialogFactory();

    private DialogFactory() {
    }

    public static ConfirmDialog createConfirmDialog(Activity activity, CharSequence title, CharSequence message, CharSequence sureText,
            CharSequence cancelText, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        return CommonDialogHelper.instance.createDialog(activity, title, message, sureText, cancelText, sureListener, cancelListener);
    }

    /** A message with a sure and a cancel button and no title. */
    public static ConfirmDialog createDialog(Activity activity, CharSequence message, CharSequence sureText, CharSequence cancelText,
            View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        return createConfirmDialog(activity, null, message, sureText, cancelText, sureListener, cancelListener);
    }

    /** A permission request: why the app asks, with allow and deny buttons. */
    public static ConfirmDialog createDialog(Activity activity, int titleRes, int messageRes, View.OnClickListener allowListener,
            View.OnClickListener denyListener) {
        return createConfirmDialog(activity, activity.getString(titleRes), activity.getString(messageRes),
                activity.getString(R.string.common_ok), activity.getString(R.string.common_reject),
                allowListener, denyListener);
    }

    public static ConfirmDialog createPermissionDialog(Activity activity, int titleRes, int messageRes, View.OnClickListener allowListener,
            View.OnClickListener denyListener) {
        return createDialog(activity, titleRes, messageRes, allowListener, denyListener);
    }

    public static ConfirmDialog createStorageDialog(Activity activity, int titleRes, int messageRes, View.OnClickListener allowListener,
            View.OnClickListener denyListener) {
        return createDialog(activity, titleRes, messageRes, allowListener, denyListener);
    }

    /**
     * The expired cloud PC dialog: buy drive (charge) or keep playing (sure); leaving it any other
     * way runs cancelListener.
     */
    public static ConfirmDialog createBuyDriveDialog(Activity activity, CharSequence title, CharSequence message, CharSequence chargeText,
            CharSequence sureText, View.OnClickListener chargeListener, View.OnClickListener sureListener, CharSequence cancelText,
            View.OnClickListener cancelListener) {
        ConfirmDialog dialog = createConfirmDialog(activity, title, message, chargeText, sureText, chargeListener, sureListener);
        dialog.setOnCancelListener(d -> cancelListener.onClick(null));
        return dialog;
    }
}
