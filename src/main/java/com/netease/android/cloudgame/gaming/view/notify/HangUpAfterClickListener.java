/*
 * Click handler of the after-hang-up dialog. It dismisses the dialog and reports a started hang-up
 * to the callback that MobileHangUpHandler took from its last HangUpEvent.
 */
package com.netease.android.cloudgame.gaming.view.notify;

import android.view.View;

import com.netease.android.cloudgame.gaming.net.MobileHangUpResp;

import app.gaming.notify.HangUpSuccessCallback;
import app.ui.dialog.DialogBuilder;

/**
 * Button of the after-hang-up dialog: closes it and hands the result to the hang-up callback.
 */
public final class HangUpAfterClickListener implements View.OnClickListener {
    public final DialogBuilder dialog;
    public final HangUpSuccessCallback<?> owner;

    public HangUpAfterClickListener(DialogBuilder dialog, HangUpSuccessCallback<?> owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog closes even when no callback is set.
        dialog.dismiss();
        // Read at click time, so the callback from the most recent show() is used; null skips the
        // report.
        MobileHangUpHandler.HangUpCallback callback = owner.handler.callback;
        if (callback != null) {
            // A fresh response with no fields carries the result.
            callback.onResult(new MobileHangUpResp());
        }
    }
}
