/*
 * Turns an on-screen button into a key that sends press and release input through the context's
 * GameRuntime, using the key code, name and state read from XML attributes. Touch events drive the
 * flow: a down event sends the press and marks the view selected, and an up, cancel or outside
 * event sends the release and then fires the click. Buttons flagged as capital also listen on the
 * global event bus for CapitalChange events and switch their label between upper and lower case.
 */
package com.netease.android.zennorio.gaming.Input.virtualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.netease.xy3dminicg.R;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.gaming.mouse.MouseHelper;
import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

/*
 * Virtual Button for key events
 *
 * Attrs:
 *   VirtualCapital - one of { true, false }, defaults to false,
 *       determines whether the button should change its label according to the state of Capital/Shift Key.
 *   VirtualKeyCode - virtual keycode.
 *   VirtualKeyName - the name of the virtual key.
 *   VirtualKeyState - key state sent along with the key press.
 */

@SuppressLint("ClickableViewAccessibility")
public final class VirtualButton extends AppCompatButton implements View.OnTouchListener {

    /**
     * When true, the button receives case changes between attach and detach; otherwise its label
     * is never recased.
     */
    public final boolean capital;
    public final int keyCode;
    public final String keyName;
    /**
     * Holds the last case state applied, and stays null until the first CapitalChange event
     * arrives.
     */
    @Nullable
    public CapitalState capitalState;
    public final GameRuntime inputSender;
    public int keyState;

    public VirtualButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Parse attributes
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.VirtualButton);
        capital = arr.getBoolean(R.styleable.VirtualButton_VirtualCapital, false);
        // A code of 0, the default when the attribute is absent, leaves the button without key
        // handling.
        keyCode = arr.getInteger(R.styleable.VirtualButton_VirtualKeyCode, 0);
        keyName = arr.getString(R.styleable.VirtualButton_VirtualKeyName);
        keyState = arr.getInteger(R.styleable.VirtualButton_VirtualKeyState, 0);
        arr.recycle();

        inputSender = ExtFunctionsKt.getRuntime(context);
        // Only a button with both a code and a name gets the touch listener, so a plain styled
        // button keeps normal click behaviour.
        if (keyCode != 0 && !TextUtils.isEmpty(keyName)) {
            super.setOnTouchListener(this);
        }
        setClickable(true);
    }

    @Subscribe(value = "CapitalChange")
    public final void on(CapitalState state) {
        // Repeated events with the same flag are dropped, so the label is not rewritten on every
        // broadcast.
        if (null != capitalState && capitalState.equals(state)) {
            return;
        }
        capitalState = state;
        CharSequence text = getText();
        if (null == text) {
            return;
        }

        String str = String.valueOf(text);
        // Recases the whole label, so "a" becomes "A" when state.capital is true.
        setText(state.capital ? str.toUpperCase() : str.toLowerCase());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false here lets the view handle the touch itself.
        if (null == inputSender || 0 == keyCode || TextUtils.isEmpty(keyName)) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning true on down consumes the whole gesture, so the button's own
                // onTouchEvent never runs and the click has to be fired by hand on release.
                MouseHelper.modifierState.sendKeyWithShift(keyCode, keyName, keyState, inputSender);
                v.setSelected(true);
                MouseHelper.performHaptic(v);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without sending anything, so sliding off the button does not
                // release the key before the finger lifts.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // The release carries the modifier bits current at release time, not those at
                // press time.
                inputSender.sendInput(105, keyCode, keyName, MouseHelper.modifierState.modifierBits);
                v.setSelected(false);
                v.performClick();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow under the same flag,
        // so the bus holds the view only while it is attached.
        if (capital) {
            ((EventBusImpl) EventBuses.global).register(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (capital) {
            ((EventBusImpl) EventBuses.global).unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void setOnClickListener(@Nullable View.OnClickListener l) {
        // Setting a click listener drops key handling for good, because the touch listener is
        // never restored; a null listener clears both.
        super.setOnTouchListener(null);
        super.setOnClickListener(null == l ? null : v -> {
            MouseHelper.performHaptic(v);
            l.onClick(v);
        });
    }

    public static final class CapitalState {
        public final boolean capital;

        @Override
        public final boolean equals(@Nullable Object obj) {
            if (null == obj) {
                return false;
            } else if (obj == this) {
                return true;
            } else {
                // Equality depends only on the capital flag, which is what on() relies on to skip
                // duplicates.
                return !(obj instanceof CapitalState) ? false : this.capital == ((CapitalState) obj).capital;
            }
        }

        public CapitalState(boolean capital) {
            super();
            this.capital = capital;
        }
    }
}
