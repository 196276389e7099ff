/*
 * Loads the recharge item list into a RechargeDialog, or closes the dialog when the list holds
 * nothing to offer.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R$string;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

import java.util.List;

import app.gaming.keymap.ExtFunctionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RechargeListCallback<T> implements SimpleHttp.SuccessCallback<T> {
    public final RechargeDialog dialog;

    public RechargeListCallback(RechargeDialog rechargeDialog) {
        this.dialog = rechargeDialog;
    }

    @Override
    public void onSuccess(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "resp");
        // An empty list shows the pay_empty_recharge_tips toast and dismisses the dialog;
        // returning here keeps setRechargeList and refreshContent from running. A null response
        // fails the not-null check first.
        if (list.isEmpty()) {
            ExtFunctionsKt.showErrorToastText(ExtFunctionsKt.getStringRes(R$string.pay_empty_recharge_tips));
            this.dialog.dismiss();
            return;
        }
        // The list is stored before refreshContent is called.
        this.dialog.setRechargeList(list);
        this.dialog.refreshContent();
    }
}
