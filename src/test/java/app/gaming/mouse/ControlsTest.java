package app.gaming.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.Input.virtualview.JoyPadBallView;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.game.netstats.GameRuntime;
import app.game.netstats.RuntimeProvider;
import app.gaming.keyedit.view.JoyPadView;
import app.gaming.keyedit.view.KeyDragHelper;
import app.gaming.keyedit.view.KeyView;
import app.gaming.keyedit.view.KeyWheelView;
import app.gaming.keyedit.view.NormalKeyView;

/**
 * Touches, keys and pad moves on the controls, checked by the input messages they hand to the
 * runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /** The input messages the runtime was asked to send, one list per message. */
    final List<List<Object>> sent = new ArrayList<>();
    GameRuntime runtime;
    FrameLayout screen;

    /** A context that hands out the recording runtime, as the game screen does. */
    final class GameContext extends ContextWrapper implements RuntimeProvider {
        GameContext() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public GameRuntime get() {
            return runtime;
        }
    }

    @Before
    public void setUp() {
        runtime = (GameRuntime) Proxy.newProxyInstance(GameRuntime.class.getClassLoader(),
                new Class[]{GameRuntime.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("sendInput")) {
                        sent.add(Arrays.asList((Object[]) args[0]));
                    }
                    return null;
                });
        MouseHelper.screenWidth = 1000;
        MouseHelper.screenHeight = 500;
        MouseHelper.scale = 1f;
        MouseHelper.modifierState.modifierBits = 0;
        MouseHelper.keyboardState.pressedKeys.clear();
        MouseHelper.keyboardState.updateModifierFlags();
        CGApp.application = RuntimeEnvironment.getApplication();
        screen = new FrameLayout(new GameContext());
        Robolectric.setupActivity(Activity.class).setContentView(screen);
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    static List<Object> msg(Object... values) {
        return Arrays.asList(values);
    }

    @Test
    public void tapOnVirtualKeySendsKeyDownThenUp() {
        KeyMappingItem item = new KeyMappingItem("Q");
        NormalKeyView key = NormalKeyView.create(screen, item);
        key.bind(item, false, null);

        key.onTouch(key, touch(MotionEvent.ACTION_DOWN, 5, 5));
        key.onTouch(key, touch(MotionEvent.ACTION_UP, 5, 5));

        assertEquals(Arrays.asList(msg(104, 81, "q", 0), msg(105, 81, "q", 0)), sent);
    }

    @Test
    public void joystickDragPressesAndReleasesDirectionKeys() {
        KeyMappingItem item = new KeyMappingItem("wasd");
        JoyPadView pad = JoyPadView.create(screen, item);
        pad.bind(item, false, null);

        pad.onTouch(pad, touch(MotionEvent.ACTION_DOWN, 50, 50));
        pad.onTouch(pad, touch(MotionEvent.ACTION_MOVE, 150, 50));
        pad.onTouch(pad, touch(MotionEvent.ACTION_UP, 150, 50));

        assertEquals(Arrays.asList(msg(104, "68 d", 0), msg(105, "68 d", 0)), sent);
    }

    @Test
    public void halfScreenJoystickTakesTheTouchesOfItsHalf() {
        InputView input = new InputView(screen.getContext(), null);
        input.state = new InputView.InputViewMouseEvent(InputView.KeyBoardType.KEY_MOUSE, InputView.MouseType.NONE);
        screen.addView(input);
        KeyMappingView keys = input.keyMouseView;
        KeyMappingItem item = new KeyMappingItem("wasd");
        item.state = KeyMappingItem.LEFT_HALF_SCREEN;
        JoyPadView pad = JoyPadView.create(keys, item);
        pad.bind(item, false, keys);
        sent.clear();

        View leftHalf = keys.halfScreenDelegate.leftContainer;
        leftHalf.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        leftHalf.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 10));
        leftHalf.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 10));
        screen.removeView(input);

        assertEquals(Arrays.asList(msg(104, "68 d", 0), msg(105, "68 d", 0)), sent);
    }

    @Test
    public void gamepadStickSendsItsAxesAndCentresOnRelease() {
        KeyMappingItem item = new KeyMappingItem("game_pad_left");
        JoyPadBallView stick = JoyPadBallView.create(screen, item);
        stick.bind(item, false, null);

        stick.onTouch(stick, touch(MotionEvent.ACTION_DOWN, 50, 50));
        stick.onTouch(stick, touch(MotionEvent.ACTION_MOVE, 500, 50));
        stick.onTouch(stick, touch(MotionEvent.ACTION_UP, 500, 50));

        assertEquals(Arrays.asList(msg(113, 0, 1, "1.00000000", "0.00000000"), msg(113, 0, 1, 0.0, 0.0)), sent);
    }

    @Test
    public void comboKeySendsItsKeysInOrder() {
        ArrayList<KeyMappingItem> keys = new ArrayList<>(Arrays.asList(new KeyMappingItem("Q"), new KeyMappingItem("E")));
        KeyMappingItem combo = new KeyMappingItem(keys);
        combo.setSendInOrder();
        KeyView view = KeyView.create(screen, combo);
        view.bind(combo, false, null);

        view.onTouch(view, touch(MotionEvent.ACTION_DOWN, 5, 5));
        view.onTouch(view, touch(MotionEvent.ACTION_UP, 5, 5));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<Object> downs = new ArrayList<>();
        for (List<Object> m : sent) {
            if (Integer.valueOf(104).equals(m.get(0))) downs.add(m.get(1));
        }
        assertEquals(Arrays.asList(81, 69), downs);
    }

    @Test
    public void modifierKeysRideOnTheKeysPressedWhileHeld() {
        MouseHelper.KeyboardState keyboard = MouseHelper.keyboardState;
        KeyMappingItem shift = new KeyMappingItem("Shift");
        KeyMappingItem a = new KeyMappingItem("A");

        keyboard.onKeyDown(shift, runtime);
        keyboard.onKeyDown(a, runtime);
        keyboard.onKeyUp(a, runtime);
        keyboard.onKeyUp(shift, runtime);
        keyboard.onKeyDown(a, runtime);

        assertEquals(Arrays.asList(msg(104, 16, "Shift", 4), msg(104, 65, "a", 4), msg(105, 65, "a", 4),
                msg(105, 16, "Shift", 0), msg(104, 65, "a", 0)), sent);
    }

    @Test
    public void hardwareKeyboardAndBackKeyBecomeInput() {
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON);
        assertTrue(KeyEventDispatcher.sendKeyEvent(runtime, down));
        List<Object> key = sent.get(0);
        assertEquals(msg(104, 65, 4), msg(key.get(0), key.get(1), key.get(3)));

        MouseHelper.lastEventTime = -1;
        assertTrue(MouseButtonHandler.handleBackKey(runtime, new KeyEvent(7, 7, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)));
        assertEquals(msg(100, 2, 0, 0, 0, 0), sent.get(1));
    }

    @Test
    public void mousePadMovesByStepsAndTapsClick() {
        View pad = new View(screen.getContext());
        pad.setOnTouchListener(new InputView.MouseTouchListener());
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 100));

        // 10 px on a 1000 px wide screen moves 1920 * 10 * 2 / 1000 = 38.
        assertEquals(Arrays.asList(msg(102, 0, 38, 0, 0), msg(100, 0, 0, 0, 0, 0), msg(101, 0, 0, 0, 0, 0)), sent);
    }

    @Test
    public void serverCursorImageIsPlacedByItsHotSpot() {
        CursorView cursor = new CursorView();
        cursor.cursorImage = new ImageView(screen.getContext());
        screen.addView(cursor.cursorImage);
        MouseHelper.cursorImageData = "100 16 8 " + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);

        cursor.updateCursorImage();

        assertEquals(cursor.cursorBase / 2f, cursor.cursorOffsetX, 0.01f);
        assertEquals(cursor.cursorBase / 4f, cursor.cursorOffsetY, 0.01f);
    }

    @Test
    public void dragIsClampedToTheScreenAndStoredAs0To65535() {
        KeyMappingItem item = new KeyMappingItem("Q");
        View key = new View(screen.getContext());
        screen.addView(key, new FrameLayout.LayoutParams(100, 100));
        key.layout(0, 0, 100, 100);
        KeyDragHelper drag = new KeyDragHelper(item, null);

        drag.handleTouch(key, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        drag.handleTouch(key, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
        assertEquals(900, params.leftMargin);
        assertEquals(400, params.topMargin);
        assertEquals(950 * 65535 / 1000, item.x);
        assertEquals(450 * 65535 / 500, item.y);

        drag.handleTouch(key, MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, -5000, -5000, 0));
        assertEquals(0, params.leftMargin);
        assertEquals(50 * 65535 / 1000, item.x);
    }

    @Test
    public void aWheelTakesAtMostSixKeys() {
        KeyMappingItem wheelItem = new KeyMappingItem("wheel");
        KeyWheelView wheel = KeyWheelView.create(screen, wheelItem, 0);
        wheel.bind(wheelItem, true, null);
        for (int i = 0; i < 6; i++) {
            assertTrue(wheel.isSelectable());
            KeyMappingItem key = new KeyMappingItem(String.valueOf(i + 1));
            NormalKeyView part = NormalKeyView.create(screen, key);
            part.bind(key, true, null);
            wheel.selectPart(part, false);
        }
        assertEquals(6, wheel.getKeyWheelPartAbles().size());
        assertFalse(wheel.isSelectable());
    }
}
