/*
 * Sends back key presses and pending mouse button releases to the runtime. The pending flags are
 * public and are cleared here after sending.
 */
package app.gaming.mouse;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

public final class MouseButtonHandler {

    public static boolean handleBackKey(@Nullable GameRuntime gaming, KeyEvent keyEvent) {
        if (gaming == null) {return false;}
        // MouseHelper.lastEventTime is shared state. A new down time is recorded and sent. A
        // further down with the same down time is consumed without sending, while the matching up
        // still goes out as 101.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (MouseHelper.lastEventTime != keyEvent.getDownTime()) {
                MouseHelper.lastEventTime = keyEvent.getDownTime();
            } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            gaming.sendInput(keyEvent.getAction() == KeyEvent.ACTION_DOWN ? 100 : 101,
                    2,
                    0,
                    0,
                    0,
                    ExtFunctionsKt.toFlags(keyEvent.getMetaState()));
            return true;
        }
        return false;
    }

    /**
     * Each pending flag sends one 101 message for button 0, 1 or 2 at (x, y) with e's modifier
     * flags, then is cleared. backPending is not used here.
     */
    public final void flushPendingClicks(GameRuntime gaming, int x, int y, MotionEvent e) {
        if (leftPending) {
            leftPending = false;
            gaming.sendInput(101, 0, 1, x, y, ExtFunctionsKt.toFlags(e.getMetaState()));
        }
        if (rightPending) {
            rightPending = false;
            gaming.sendInput(101, 1, 1, x, y, ExtFunctionsKt.toFlags(e.getMetaState()));
        }
        if (middlePending) {
            middlePending = false;
            gaming.sendInput(101, 2, 1, x, y, ExtFunctionsKt.toFlags(e.getMetaState()));
        }
    }

    public boolean leftPending = false;
    public boolean rightPending = false;
    public boolean middlePending = false;
    public boolean backPending = false;

    public final CursorView state = new CursorView();
}
