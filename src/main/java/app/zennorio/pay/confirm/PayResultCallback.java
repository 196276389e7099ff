/*
 * Receives a result code and message from the payment flow and finishes the PayConfirmDialog to
 * match. Unlike OrderStatusCallback, it does not touch a loading dialog.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.plugin.pay.R$string;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import app.platform.misc.ActionCallback;
import app.payment.PayResultListener;
import app.gaming.keymap.ExtFunctionsKt;

public final class PayResultCallback implements PayResultListener {
    public final PayConfirmDialog dialog;

    public PayResultCallback(PayConfirmDialog payConfirmDialog) {
        this.dialog = payConfirmDialog;
    }

    @Override
    public final void onPayResult(int i, String str) {
        // Only the SDK's SUCCESS pay code counts as success: the dialog is dismissed, a success
        // toast is shown and the optional callback runs, and the early returns keep the failure
        // toast below from appearing as well.
        if (i == NEPAggregatePayResult.PayCode.SUCCESS.getPayCode()) {
            this.dialog.dismiss();
            ExtFunctionsKt.showSuccessToastRes(R$string.pay_success);
            ActionCallback onPaySuccessCallback = this.dialog.getCallback();
            if (onPaySuccessCallback != null) {
                onPaySuccessCallback.call();
                return;
            }
            return;
        }
        // Any other code shows str as an error toast, passed through emptyToDefault with the
        // pay_fail text as the fallback.
        ExtFunctionsKt.showErrorToastText(ExtFunctionsKt.emptyToDefault(str, ExtFunctionsKt.getStringRes(R$string.pay_fail)));
    }
}
