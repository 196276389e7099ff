package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.netease.android.cloudgame.commonui.dialog.BaseDialog;

/**
 * A BaseDialog set up from its fields before create(): title, padding around the content,
 * and a listener for cancel.
 */
public class DialogBuilder extends BaseDialog {
    public CharSequence title;
    public CharSequence message;
    public int padding;
    public DialogInterface.OnCancelListener cancelListener;

    public DialogBuilder(Activity context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title != null) {
            setTitle(title);
        }
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(padding, padding, padding, padding);
        }
        setOnCancelListener(cancelListener);
    }
}
