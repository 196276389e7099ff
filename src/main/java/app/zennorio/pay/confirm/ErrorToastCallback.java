/*
 * Reports a failed SimpleHttp request by logging the error code and message under the
 * PayConfirmDialog tag and then showing that message as an error toast. It keeps no state, so
 * every caller can share the one INSTANCE.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;

public final class ErrorToastCallback implements SimpleHttp.ErrorCallback {
    public static final ErrorToastCallback INSTANCE = new ErrorToastCallback();

    public ErrorToastCallback() {
    }

    @Override
    public final void onError(int i, String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("errCode ");
        stringBuilder.append(i);
        stringBuilder.append(", errMsg ");
        stringBuilder.append(str);
        NcgLog.errorTagged("PayConfirmDialog", stringBuilder.toString());
        ExtFunctionsKt.showErrorToastText(str);
    }
}
