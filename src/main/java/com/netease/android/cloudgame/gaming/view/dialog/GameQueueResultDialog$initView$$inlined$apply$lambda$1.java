package com.netease.android.cloudgame.gaming.view.dialog;

import android.view.View;

import app.gaming.coin.GameQueueResultDialog;
import app.gaming.launcher.HighGameUnlockRequest;

/** The sure button as first set (the special queue keeps it as the charge button): opens the pay page. */
public final class GameQueueResultDialog$initView$$inlined$apply$lambda$1 implements View.OnClickListener {
    public final GameQueueResultDialog dialog;

    public GameQueueResultDialog$initView$$inlined$apply$lambda$1(GameQueueResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HighGameUnlockRequest.openPayPage(GameQueueResultDialog.getHostActivity(dialog), v);
    }
}
