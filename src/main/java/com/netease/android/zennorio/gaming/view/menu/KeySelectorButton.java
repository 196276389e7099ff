/*
 * Button for choosing a key mapping: its alias comes from the KeySelectorButton_alias XML
 * attribute, serves as default text, and is posted as a KeyMappingItem on the global event bus
 * when clicked. Buttons whose alias ExtFunctionsKt.isGamePadKey accepts also subscribe to
 * CombineStatus events, which disable them and change their text colour while combining is active.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.gaming.keymap.ExtFunctionsKt;

/**
 * <b>keyMap select button</b>
 *
 */
public final class KeySelectorButton extends AppCompatButton implements View.OnClickListener {

    /**
     * Bus event whose active flag tells whether key combining is in progress; this button and
     * KeySelectorCombineDisableView both react to it.
     */
    public static final class CombineStatus {
        public final boolean active;

        public CombineStatus(boolean active) {
            this.active = active;
        }
    }

    public final String alias;

    public KeySelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeySelectorButton);
        // Null when the attribute is absent; the TextUtils.isEmpty checks below treat null and
        // empty alike.
        alias = typedArray.getString(R.styleable.KeySelectorButton_alias);
        typedArray.recycle();

        setOnClickListener(this);
        // Text given in XML wins; the alias is shown only when no text was set.
        if (TextUtils.isEmpty(getText())) {
            setText(alias);
        }

        // Registration happens in the constructor and is undone in onDetachedFromWindow under the
        // same condition, so each register has a matching unregister.
        if (!TextUtils.isEmpty(alias) && ExtFunctionsKt.isGamePadKey(alias)) {
            ((EventBusImpl) EventBuses.global).register(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        ((EventBusImpl) EventBuses.global).post(new KeyMappingItem(alias));
    }

    @Override
    public void onDetachedFromWindow() {
        if (!TextUtils.isEmpty(alias) && ExtFunctionsKt.isGamePadKey(alias)) {
            ((EventBusImpl) EventBuses.global).unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe("watch Key selector combine status change")
    public void on(CombineStatus combineStatus) {
        // An active combine disables the button and applies one text colour; an inactive one
        // re-enables it and applies the other.
        setEnabled(!combineStatus.active);
        setTextColor(combineStatus.active ? 0xFF47494B : 0xFFB4C0C9);
    }
}
