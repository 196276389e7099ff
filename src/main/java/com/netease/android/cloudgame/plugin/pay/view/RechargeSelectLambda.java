package com.netease.android.cloudgame.plugin.pay.view;

import android.content.Context;

import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.cloudgame.plugin.pay.R;

import app.gaming.keymap.ExtFunctionsKt;
import app.recharge.view.RechargeView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pay.binding.RechargeListBinding;

/**
 * A recharge item was selected: the pay button shows its price and the view's item listener
 * hears of it. A null item (nothing selected) leaves the button as it is.
 */
public final class RechargeSelectLambda implements Function1<RechargeInfo, Unit> {
    public final RechargeListBinding binding;
    public final RechargeView view;
    public final Context context;

    public RechargeSelectLambda(RechargeListBinding binding, RechargeView view, Context context) {
        this.binding = binding;
        this.view = view;
        this.context = context;
    }

    @Override
    public Unit invoke(RechargeInfo info) {
        if (info != null) {
            binding.emptyText.setText(ExtFunctionsKt.formatStringRes(R.string.pay_btn_text_param,
                    info.priceText(), ExtFunctionsKt.getStringRes(R.string.pay_right_now)));
            Function1<? super RechargeInfo, Unit> listener = view.onItemSelectListener;
            if (listener != null) {
                listener.invoke(info);
            }
        }
        return Unit.INSTANCE;
    }
}
