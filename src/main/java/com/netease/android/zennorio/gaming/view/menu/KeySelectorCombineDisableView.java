/*
 * View that appears while key combining is active and is gone otherwise, listening for
 * KeySelectorButton.CombineStatus on the global bus only while attached to a window.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

public final class KeySelectorCombineDisableView extends View {

    public KeySelectorCombineDisableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Subscribe("watch Key selector combine status change")
    public void on(KeySelectorButton.CombineStatus combineStatus) {
        setVisibility(combineStatus.active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
        // An empty click listener makes the view clickable, so while visible it consumes taps that
        // would otherwise reach views beneath it.
        setOnClickListener(v -> {
            // 消费当前点击事件
        });
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDetachedFromWindow();
    }
}
