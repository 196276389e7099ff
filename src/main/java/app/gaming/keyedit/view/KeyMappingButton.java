/*
 * Turns touches on one on-screen key button into key down and key up events, sent through
 * MouseHelper.keyboardState to the GameRuntime found from the text view's context.
 * bindKeyMappingItem picks a mode from the bound item. In locked mode each touch down toggles
 * pressed, and while pressed, scheduleRepeat resends key down every 500 ms. In mouse-move mode a
 * touch sends key down, then event 102 with converted movement deltas, then key up. In normal mode
 * a touch sends plain down and up. The pressed flag, lastX and lastY, and repeatRunnable are
 * shared between onTouch and the repeat chain.
 */
package app.gaming.keyedit.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.ExtFunctionsKt;

import app.gaming.mouse.MouseHelper;

import app.game.netstats.GameRuntime;

public final class KeyMappingButton {
    public final View buttonView;
    public final TextView primaryText;
    public final TextView secondaryText;
    @Nullable
    public final GameRuntime gamingSession;
    /**
     * Last touch position in view coordinates, used only in mouse-move mode to turn each move into
     * a delta.
     */
    public float lastX = 0;
    public float lastY = 0;
    @Nullable
    public KeyMappingItem keyMappingItem;
    /**
     * Toggle state for locked mode. onTouch flips it inside synchronized(this), and the repeat
     * chain stops once it reads false.
     */
    public volatile boolean pressed = false;
    /**
     * Both mode flags are copied from the item at bind time, so a later change to the item's lock
     * or mouse-move setting has no effect until the item is bound again.
     */
    public boolean locked = false;
    public boolean mouseMoveMode = false;

    public KeyMappingButton(View buttonView, TextView primaryText, TextView secondaryText) {
        this.buttonView = buttonView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.gamingSession = primaryText.getContext() == null ? null : ExtFunctionsKt.getRuntime(primaryText.getContext());
    }

    /**
     * Ends a locked hold from outside. Only when the item is locked and currently pressed does it
     * clear pressed, so refreshPressState sends the key up.
     */
    public void releaseIfLocked() {
        if (keyMappingItem != null && keyMappingItem.isLock() && pressed) {
            pressed = false;
            refreshPressState();
        }
    }

    /**
     * A null item leaves both mode flags false, so touches then take the normal branch.
     */
    public void bindKeyMappingItem(KeyMappingItem keyMappingItem) {
        this.keyMappingItem = keyMappingItem;
        pressed = false;
        locked = this.keyMappingItem != null && this.keyMappingItem.isLock();
        mouseMoveMode = this.keyMappingItem != null && this.keyMappingItem.isMouseMove();
    }

    // 重复运行的 runnable
    @Nullable
    public Runnable repeatRunnable;

    /**
     * Returns true for each action its mode handles, consuming the gesture. Other action codes,
     * such as secondary-pointer events, reach the final return false.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // 切换模式
        if (this.locked) {
            switch (event.getAction()) {
                // Each touch down flips the toggle. There is no break, so control falls through to
                // the shared return true below.
                case MotionEvent.ACTION_DOWN: {
                    synchronized (this) {
                        pressed = !pressed;
                    }
                    refreshPressState();
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL: {
                    return true;
                }
            }

        } else {
            // 鼠标模式，鼠标拖动
            if (this.mouseMoveMode) {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = x;
                        lastY = y;
                        v.setPressed(true);
                        MouseHelper.setTextSizeCompact(primaryText, true, false);
                        MouseHelper.setTextSizeTiny(secondaryText, true);
                        MouseHelper.performHaptic(v);
                        MouseHelper.keyboardState.onKeyDown(keyMappingItem, this.gamingSession);
                        GameRuntime gs = this.gamingSession;
                        if (gs != null) {
                            gs.setKeyboardShown(true);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The delta is measured from the previous event, not from the start. A
                        // finger at x=100, then 112, then 115 gives dx=12 and then dx=3.
                        double dx = x - lastX;
                        double dy = y - lastY;

                        lastX = x;
                        lastY = y;
                        MouseHelper.keyboardState.sendEventWithModifiers(this.gamingSession, 102, 0, MouseHelper.toAbsoluteX(dx), MouseHelper.toAbsoluteY(dy));
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {
                        // Any end of the gesture, including cancel and outside, restores the
                        // visuals and sends key up so the key is not left held.
                        v.setPressed(false);
                        MouseHelper.setTextSizeCompact(primaryText, false, false);
                        MouseHelper.setTextSizeTiny(secondaryText, false);
                        MouseHelper.keyboardState.onKeyUp(keyMappingItem, this.gamingSession);
                        return true;
                    }

                }
            } else {
                // 常规模式
                switch (event.getAction()) {
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        v.setPressed(false);
                        MouseHelper.setTextSizeCompact(primaryText, false, false);
                        MouseHelper.setTextSizeTiny(secondaryText, false);
                        MouseHelper.keyboardState.onKeyUp(keyMappingItem, this.gamingSession);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Moves are consumed without sending anything, so sliding off the button
                        // keeps the key down until up or cancel arrives.
                        return true;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        v.setPressed(true);
                        MouseHelper.setTextSizeCompact(primaryText, true, false);
                        MouseHelper.setTextSizeTiny(secondaryText, true);
                        MouseHelper.performHaptic(v);
                        MouseHelper.keyboardState.onKeyDown(keyMappingItem, this.gamingSession);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Matches the view's pressed look, text sizes and a haptic pulse to pressed, then either
     * starts the repeat chain or sends the key up.
     */
    public final void refreshPressState() {
        buttonView.setPressed(pressed);

        MouseHelper.setTextSizeCompact(primaryText, pressed, false);
        MouseHelper.setTextSizeTiny(secondaryText, pressed);

        MouseHelper.performHaptic(buttonView);

        if (pressed) {
            // 首次手动模拟一次按下
            scheduleRepeat();
        } else {
            // 已松手，手动模拟一次松手
            MouseHelper.keyboardState.onKeyUp(keyMappingItem, this.gamingSession);
        }
    }

    @UiThread
    public final void scheduleRepeat() {
        MouseHelper.keyboardState.onKeyDown(this.keyMappingItem, this.gamingSession);
        if (repeatRunnable == null) {
            // Created once and reused. It rechecks pressed, the item and the runtime before each
            // repeat, so clearing pressed ends the chain at the next tick.
            repeatRunnable = () -> {
                if (pressed && keyMappingItem != null && gamingSession != null) {
                    scheduleRepeat();
                }
            };
        }
        // No repost happens when the view is detached or the item is not locked, so the chain also
        // stops in those cases.
        if (ViewCompat.isAttachedToWindow(primaryText) && repeatRunnable != null && pressed && keyMappingItem != null && keyMappingItem.isLock()) {
            primaryText.removeCallbacks(repeatRunnable);
            primaryText.postDelayed(repeatRunnable, 500);
        }
    }

}
