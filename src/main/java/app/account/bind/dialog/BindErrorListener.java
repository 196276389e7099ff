/*
 * Shared stateless error callback that shows the failure message as a toast and ignores the
 * numeric error code.
 */
package app.account.bind.dialog;

import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

public final class BindErrorListener implements SimpleHttp.ErrorCallback {
    public static final BindErrorListener instance = new BindErrorListener();

    @Override
    public final void onError(int i, String str) {
        ExtFunctionsKt.showToastText(str);
    }
}
