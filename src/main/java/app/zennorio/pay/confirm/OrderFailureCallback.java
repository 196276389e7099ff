/*
 * Handles a failed pay request. It logs the code and message under the PayConfirmDialog tag,
 * closes the PayConfirmDialog's loading dialog if one exists, and opens a common dialog that
 * offers retry or close. The PayConfirmDialog and PayResult given at construction are kept, so
 * retry can call PayConfirmDialog.createOrder again with the same order info.
 */
package app.zennorio.pay.confirm;

import android.app.Dialog;
import android.view.View;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R$string;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;

import app.session.model.PayResult;
import app.gaming.keymap.ExtFunctionsKt;
import app.ui.dialog.CommonDialogHelper;
import app.xlog.NcgLog;

public final class OrderFailureCallback implements SimpleHttp.ErrorCallback {
    public final PayConfirmDialog dialog;

    public final PayResult orderInfo;

    public OrderFailureCallback(PayConfirmDialog payConfirmDialog, PayResult payResult) {
        this.dialog = payConfirmDialog;
        this.orderInfo = payResult;
    }

    @Override
    public final void onError(int i, String str) {
        NcgLog.errorTagged("PayConfirmDialog", "errCode " + i + ", errMsg " + str);
        // getCustomDialog can return null, so a loading dialog is dismissed only when one is
        // present.
        Dialog loadingDialog = this.dialog.getCustomDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The retry listener follows the two button texts, paired with the retry text; the close
        // choice gets NoOpClickListener, so its tap adds nothing beyond what the common dialog
        // itself does.
        CommonDialogHelper.instance.createDialog(this.dialog.activityContext, ExtFunctionsKt.getStringRes(R$string.pay_load_result_fail), ExtFunctionsKt.getStringRes(R$string.pay_load_result_fail_tips), ExtFunctionsKt.getStringRes(R$string.common_retry), ExtFunctionsKt.getStringRes(R$string.common_close), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PayConfirmDialog.createOrder(OrderFailureCallback.this.dialog, OrderFailureCallback.this.orderInfo);
            }
        }, NoOpClickListener.INSTANCE).show();
    }
}
