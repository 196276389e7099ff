/*
 * Error callback for the coin check: it logs the failure code and message under the dialog's tag,
 * then passes false to the dialog's callback if one is set, so the caller treats the check as
 * failed.
 */
package app.gaming.coin;

import com.netease.android.cloudgame.gaming.view.dialog.GameOnlyCoinDialog;
import com.netease.android.zennorio.network.SimpleHttp;

import app.util.UrlBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CoinCheckFailureCallback implements SimpleHttp.ErrorCallback {

    public final GameOnlyCoinDialog dialog;

    public CoinCheckFailureCallback(GameOnlyCoinDialog gameOnlyCoinDialog) {
        dialog = gameOnlyCoinDialog;
    }

    @Override
    public final void onError(int code, String str) {
        UrlBuilder.logConcat("check coin failure, code = ", code, ", msg = ", str, this.dialog.tag);
        Function1<Boolean, Unit> function1 = this.dialog.callback;
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
        }
    }
}
