// Stand-in for the account SDK's service-rule prompt: a dialog to accept or decline the rule, or
// to view it.
package com.netease.mpay.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ServiceRulePrompt {
    private final Context context;
    private final Listener listener;

    public ServiceRulePrompt(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Accept the service rule to go on.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAccept();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDecline();
                    }
                })
                .setNeutralButton("View rule", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onViewRule();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public interface Listener {
        void onAccept();

        void onDecline();

        void onViewRule();
    }
}
