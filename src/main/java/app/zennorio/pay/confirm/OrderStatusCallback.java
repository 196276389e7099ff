/*
 * Handles the result of an order status query. It closes the PayConfirmDialog's loading dialog,
 * logs the order id and status, and then acts on the status string. The response is cast to
 * PayOrder whatever T is, and a null response fails the not-null check before anything else runs.
 */
package app.zennorio.pay.confirm;

import android.app.Dialog;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R$string;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;

import app.session.model.PayOrder;
import app.platform.misc.ActionCallback;
import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OrderStatusCallback<T> implements SimpleHttp.SuccessCallback<T> {
    public final PayConfirmDialog dialog;

    public OrderStatusCallback(PayConfirmDialog payConfirmDialog) {
        this.dialog = payConfirmDialog;
    }

    @Override
    public void onSuccess(Object o) {
        PayOrder payOrder = (PayOrder) o;
        Intrinsics.checkNotNullParameter(payOrder, "it");
        Dialog loadingDialog = this.dialog.getCustomDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        NcgLog.infoTagged("PayConfirmDialog", "orderId:" + payOrder.orderId + " status:" + payOrder.status);
        // Three statuses are handled. "paid" closes the pay dialog, shows the success toast and
        // runs the dialog's callback if one is set; "fail" and "init" only show their toasts. Any
        // other value, including null (areEqual is null-safe), does nothing beyond the log and
        // leaves the pay dialog open.
        if (Intrinsics.areEqual(payOrder.status, "paid")) {
            this.dialog.dismiss();
            ExtFunctionsKt.showSuccessToastRes(R$string.pay_success);
            ActionCallback onPaySuccessCallback = this.dialog.getCallback();
            if (onPaySuccessCallback != null) {
                onPaySuccessCallback.call();
            }
        } else if (Intrinsics.areEqual(payOrder.status, "fail")) {
            ExtFunctionsKt.showErrorToastRes(R$string.pay_fail);
        } else if (Intrinsics.areEqual(payOrder.status, "init")) {
            ExtFunctionsKt.showErrorToastRes(R$string.pay_cancel_pay);
        }
    }
}
