package com.netease.android.cloudgame.commonui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/** Base of the app's dialogs: its window fills the screen, or wraps its content with WRAP. */
public class BaseDialog extends AppCompatDialog {
    public enum WindowMode {
        MATCH,
        WRAP
    }

    public WindowMode windowMode = WindowMode.MATCH;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int size = windowMode == WindowMode.WRAP ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(size, size);
        }
    }
}
