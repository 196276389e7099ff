package com.netease.android.cloudgame.gaming.view.dialog;

import android.view.View;

import app.gaming.coin.GameQueueResultDialog;
import app.gaming.launcher.RequestClickListener;
import kotlin.Unit;

/** Leaves the queue: the dequeue goes out, then the dialog closes. */
public final class GameQueueResultDialog$applyQueueingStatusView$1 implements View.OnClickListener {
    public final GameQueueResultDialog dialog;

    public GameQueueResultDialog$applyQueueingStatusView$1(GameQueueResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new RequestClickListener(() -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        }).onClick(v);
    }
}
