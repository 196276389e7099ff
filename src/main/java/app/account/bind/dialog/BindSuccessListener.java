/*
 * Success callback for the bind request: with a non-null response it posts a BindSuccessEvent
 * carrying the masked phone on the global event bus, closes the dialog, then toasts the success
 * string built with the same masked number. The dialog and phone come from the constructor.
 */
package app.account.bind.dialog;

import com.netease.xy3dminicg.R;
import com.netease.android.cloudgame.mini.view.UserInfoBindCgAccountDialog;
import com.netease.android.zennorio.network.SimpleHttp;

import app.account.bind.event.BindSuccessEvent;
import app.gaming.keymap.ExtFunctionsKt;

import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import kotlin.jvm.internal.Intrinsics;

public final class BindSuccessListener implements SimpleHttp.SuccessCallback<Object> {
    public final UserInfoBindCgAccountDialog dialog;
    public final String phone;

    public BindSuccessListener(UserInfoBindCgAccountDialog dialog, String phone) {
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(Object obj) {
        if (obj != null) {
            EventBus bus = EventBuses.global;
            BindSuccessEvent bindSuccessEvent = new BindSuccessEvent(this.dialog.maskPhoneNumber(this.phone, "****"));
            ((EventBusImpl) bus).post(bindSuccessEvent);
            this.dialog.dismiss();
            ExtFunctionsKt.showToastText(ExtFunctionsKt.formatStringRes(R.string.mini_bind_cg_account_success, this.dialog.maskPhoneNumber(this.phone, "****")));
            return;
        }
        // A null response is rejected here, since the intrinsic throws before the following throw
        // is reached.
        Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }
}
