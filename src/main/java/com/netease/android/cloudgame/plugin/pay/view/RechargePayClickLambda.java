/*
 * Reads the selected RechargeInfo from the RechargeView's adapter and passes it to the view's
 * payClickListener.
 */
package com.netease.android.cloudgame.plugin.pay.view;

import android.content.Context;
import android.view.View;

import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;

import app.recharge.view.RechargeView;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The pay button: hands the selected item to the view's pay listener; with nothing selected the
 * tap does nothing.
 */
public final class RechargePayClickLambda implements Function1<View, Unit> {
    public final RechargeView view;
    public final Context context;

    public RechargePayClickLambda(RechargeView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public Unit invoke(View v) {
        // getOrNull returns null for an index outside the list, for example -1 or any index into
        // an empty list. So with no selection there is no pay call, and no exception either.
        RechargeInfo info = (RechargeInfo) CollectionsKt.getOrNull(view.adapter.contentItems, view.adapter.selectedIndex);
        Function1<? super RechargeInfo, Unit> listener = view.payClickListener;
        if (info != null && listener != null) {
            listener.invoke(info);
        }
        return Unit.INSTANCE;
    }
}
