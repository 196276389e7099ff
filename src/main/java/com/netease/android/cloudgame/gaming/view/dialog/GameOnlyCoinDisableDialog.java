package com.netease.android.cloudgame.gaming.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.netease.xy3dminicg.R;

import app.gaming.launcher.DialogHelper;

/** Tells a user without the PC account that the coin-only game can't start. */
public final class GameOnlyCoinDisableDialog {
    public final Context context;

    public GameOnlyCoinDisableDialog(Context context) {
        this.context = context;
    }

    public void show() {
        DialogHelper.INSTANCE.showTipDialog((Activity) context, context.getString(R.string.gaming_coin_only_disable_tip), null);
    }
}
