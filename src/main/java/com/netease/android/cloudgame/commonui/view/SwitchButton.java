/*
 * Wraps SwitchCompat's own listener so the app listener also gets a fromUser flag. Touch and click
 * handling set handlingUser while they run. setChecked marks any call made outside them as coming
 * from code, and the inner listener reports fromUser as the opposite of that mark.
 */
package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

/** An on/off switch whose listener also learns whether the user or the code flipped it. */
public class SwitchButton extends SwitchCompat {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked, boolean fromUser);
    }

    private OnCheckedChangeListener listener;
    private boolean settingFromCode;
    private boolean handlingUser;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered on super, so the public setOnCheckedChangeListener below only swaps the
        // target; the field is read at each change.
        super.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(this, isChecked, !settingFromCode);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handlingUser = true;
        try {
            return super.onTouchEvent(ev);
        } finally {
            // finally clears the flag even when the super call throws, so later changes made from
            // code are not reported as coming from the user.
            handlingUser = false;
        }
    }

    @Override
    public boolean performClick() {
        handlingUser = true;
        try {
            return super.performClick();
        } finally {
            handlingUser = false;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // A setChecked reached from onTouchEvent or performClick counts as coming from the user;
        // any other call counts as coming from code.
        settingFromCode = !handlingUser;
        try {
            super.setChecked(checked);
        } finally {
            settingFromCode = false;
        }
    }
}
