package com.netease.android.cloudgame.gaming.view.dialog;

import android.view.View;

import app.gaming.coin.GameQueueResultDialog;

/** OK on a queue error: closes the dialog. */
public final class GameQueueResultDialog$applyQueueErrorStatusView$$inlined$apply$lambda$1 implements View.OnClickListener {
    public final GameQueueResultDialog dialog;

    public GameQueueResultDialog$applyQueueErrorStatusView$$inlined$apply$lambda$1(GameQueueResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
