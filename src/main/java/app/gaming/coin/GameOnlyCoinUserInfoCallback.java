/*
 * Success callback for a user-info request made for a GameOnlyCoinDialog. A response with isPcVip
 * true passes true to the dialog's callback when one is set. Otherwise a GameOnlyCoinDisableDialog
 * is shown on the dialog's context and the callback is never called. A null response throws
 * NullPointerException before either path runs.
 */
package app.gaming.coin;

import com.netease.android.cloudgame.gaming.view.dialog.GameOnlyCoinDialog;
import com.netease.android.cloudgame.gaming.view.dialog.GameOnlyCoinDisableDialog;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GameOnlyCoinUserInfoCallback<T> implements SimpleHttp.SuccessCallback {
    public final GameOnlyCoinDialog dialog;

    @Override
    public void onSuccess(Object obj) {
        UserInfoResponse it = (UserInfoResponse) obj;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        if (it.isPcVip()) {
            Function1<Boolean, Unit> function1 = this.dialog.callback;
            if (function1 != null) {
                function1.invoke(Boolean.TRUE);
            }
        } else {
            new GameOnlyCoinDisableDialog(this.dialog.context).show();
        }
    }

    public GameOnlyCoinUserInfoCallback(GameOnlyCoinDialog gameOnlyCoinDialog) {
        dialog = gameOnlyCoinDialog;
    }
}
