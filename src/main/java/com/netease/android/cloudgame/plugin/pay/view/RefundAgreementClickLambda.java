/*
 * Opens a fixed refund-policy page through the ARouter route to LandscapeWebViewActivity, passing
 * the address as the "URL" extra.
 */
package com.netease.android.cloudgame.plugin.pay.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.recharge.view.RechargeView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the refund policy in the landscape web page, as PayConfirmDialog's agreement links do.
 */
public final class RefundAgreementClickLambda implements Function1<View, Unit> {
    public final RechargeView view;

    public RefundAgreementClickLambda(RechargeView view) {
        this.view = view;
    }

    @Override
    public Unit invoke(View v) {
        // Navigation starts from the RechargeView's context, so the page opens from whatever
        // screen holds the view.
        ARouter.getInstance().build("/link/LandscapeWebViewActivity").withString("URL", "https://webapp.example/license/refund_policy")
                .navigation(view.getContext());
        return Unit.INSTANCE;
    }
}
