/*
 * Forwards keyboard events to the runtime as key down (104) or key up (105) messages, each
 * carrying a virtual key, a label and modifier flags. onKeyEvent sends at once and then, on the
 * main looper, tracks which key codes are down. An up event for an untracked key causes an extra
 * down and a delayed up to be sent. sendKeyEvent is a stateless variant with no tracking.
 */
package app.gaming.mouse;

import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.annotation.UiThread;
import androidx.collection.ArraySet;

import com.netease.android.zennorio.gaming.R$string;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

public final class KeyEventDispatcher {

    @UiThread
    public boolean onKeyEvent(GameRuntime gaming, InputEvent event) {
        if (gaming == null) {return false;}
        if (gaming.getRequest() != null && gaming.getRequest().onlyGamePad) {
            return false;
        }
        // The event is cast without a type check, so callers must pass only key events.
        KeyEvent keyEvent = (KeyEvent) event;
        sendKeyState(gaming, keyEvent, keyEvent.getAction() == KeyEvent.ACTION_DOWN);
        // Tracking runs in a posted task after the message above has already been sent.
        // pressedKeys is therefore only touched on the main thread.
        mainHandler.post(() -> {
            int keyCode = keyEvent.getKeyCode();
            if (pressedKeys == null) {
                pressedKeys = new ArraySet<>(10);
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                pressedKeys.add(keyCode);
            } else {
                if (pressedKeys.contains(keyCode)) {
                    pressedKeys.remove(keyCode);
                } else {
                    // Letter keys A–Z in this case also show a notice toast from a string
                    // resource.
                    if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                        ExtFunctionsKt.showToastResWithDuration(R$string.gaming_keyboard_notify_for_sogou_chinese_input, 1);
                    }
                    // an up event without a tracked down event: send the down event first
                    sendKeyState(gaming, keyEvent, true);
                    // The up message already sent above is followed by a down and then a delayed
                    // up, so a complete press-release pair goes out.
                    gaming.sendInputDelayed(105, ExtFunctionsKt.keyCodeToVirtualKey(keyEvent.getKeyCode(), keyEvent.getScanCode()), ExtFunctionsKt.keyCodeToLabel(keyEvent.getKeyCode(), keyEvent.getDisplayLabel()), ExtFunctionsKt.toFlags(keyEvent.getMetaState()));
                }
            }
        });
        return true;
    }

    public final void sendKeyState(GameRuntime gaming, KeyEvent e, boolean isDown) {
        gaming.sendInput(isDown ? 104 : 105, ExtFunctionsKt.keyCodeToVirtualKey(e.getKeyCode(), e.getScanCode()), ExtFunctionsKt.keyCodeToLabel(e.getKeyCode(), e.getDisplayLabel()), ExtFunctionsKt.toFlags(e.getMetaState()));
    }

    /**
     * Sends the same message as sendKeyState but checks for a null runtime and the event type, and
     * does not touch pressedKeys.
     */
    public static boolean sendKeyEvent(GameRuntime gaming, InputEvent e) {
        if (gaming == null) {return false;}
        if (e instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) e;
            gaming.sendInput(keyEvent.getAction() == KeyEvent.ACTION_DOWN ? 104 : 105, ExtFunctionsKt.keyCodeToVirtualKey(keyEvent.getKeyCode(), keyEvent.getScanCode()), ExtFunctionsKt.keyCodeToLabel(keyEvent.getKeyCode(), keyEvent.getDisplayLabel()), ExtFunctionsKt.toFlags(keyEvent.getMetaState()));
            return true;
        }
        return false;
    }

    /**
     * Created lazily, with capacity 10, by the first tracked event.
     */
    public ArraySet<Integer> pressedKeys;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
}
