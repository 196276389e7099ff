/*
 * Guards the start of a coin-only game. show opens a tip dialog, and its confirm action calls
 * check. check requests the user's PC account info on the HTTP pool. The success and failure
 * callbacks both hold this dialog and report back through callback.
 */
package com.netease.android.cloudgame.gaming.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.netease.xy3dminicg.R;

import app.gaming.coin.CoinCheckFailureCallback;
import app.gaming.coin.GameOnlyCoinUserInfoCallback;
import app.gaming.coin.UserInfoRequest;
import app.gaming.launcher.DialogHelper;
import app.network.RuntimeEnv;
import com.netease.android.zennorio.network.SimpleHttp;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gate of a game played with coins only: the user confirms, then the PC account is checked and
 * the callback hears whether the game may start.
 */
public final class GameOnlyCoinDialog {
    public final String tag = "GameOnlyCoinDialog";
    public final Context context;
    /**
     * Told true or false once the account check settles; the callbacks created in check invoke it.
     */
    public final Function1<Boolean, Unit> callback;

    public GameOnlyCoinDialog(Context context, Function1<Boolean, Unit> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        // context must be an Activity, or the cast throws ClassCastException.
        DialogHelper.INSTANCE.showTipDialog((Activity) context, context.getString(R.string.gaming_pc_coin_only_text), v -> check());
    }

    public void check() {
        UserInfoRequest request = new UserInfoRequest(RuntimeEnv.buildUrl("/api/v2/users/@me?gametype=pc"));
        request.successCallback = new GameOnlyCoinUserInfoCallback<>(this);
        request.errorCallback = new CoinCheckFailureCallback(this);
        // Runs asynchronously, so callback fires later and possibly off the calling thread.
        SimpleHttp.instance.runOnPool(request);
    }
}
