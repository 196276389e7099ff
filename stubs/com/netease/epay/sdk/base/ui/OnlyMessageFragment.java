// Stand-in for the wallet SDK's message dialog (com.netease.epay.sdk.base.ui), not served here: shows a title and message
// and calls back once it is dismissed.
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class OnlyMessageFragment extends DialogFragment {
    public interface IOnlyMessageCallback {
        void callback(String title, String message);
    }

    private String title;
    private String message;
    private IOnlyMessageCallback callback;

    public static OnlyMessageFragment getInstance(String title, String message, IOnlyMessageCallback callback) {
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            IOnlyMessageCallback done = callback;
            callback = null;
            done.callback(title, message);
        }
    }
}
