// Stand-in for the account SDK's tip dialog: a message with one button.
package com.netease.mpay.widget;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog {
    private final Context context;

    public TipDialog(Context context) {
        this.context = context;
    }

    public void show(String message, String button) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, null).show();
    }
}
