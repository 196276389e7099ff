/*
 * Opens the address stored in the string resource config_cloud_agreement through the ARouter route
 * to LandscapeWebViewActivity, passing it under the "URL" extra.
 */
package com.netease.android.cloudgame.plugin.pay.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.cloudgame.plugin.pay.R;
import app.gaming.keymap.ExtFunctionsKt;

import app.recharge.view.RechargeView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the VIP agreement in the landscape web page, as PayConfirmDialog's agreement links do.
 */
public final class VipAgreementClickLambda implements Function1<View, Unit> {
    public final RechargeView view;

    public VipAgreementClickLambda(RechargeView view) {
        this.view = view;
    }

    @Override
    public Unit invoke(View v) {
        // The address is read from resources on every tap, so the resource alone decides which
        // page opens.
        ARouter.getInstance().build("/link/LandscapeWebViewActivity").withString("URL", ExtFunctionsKt.getStringRes(R.string.config_cloud_agreement))
                .navigation(view.getContext());
        return Unit.INSTANCE;
    }
}
