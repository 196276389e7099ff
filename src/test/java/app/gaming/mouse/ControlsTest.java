/*
 * Opens a PC game session against a test gateway, drives on-screen controls and hardware key
 * events, and compares what the gateway received in order. open() resets the static MouseHelper
 * state and records how many inputs the gateway already holds. expect() then looks only past that
 * mark and keeps only codes 100-105 and 113. A few tests check view state instead of gateway
 * input: cursor hot-spot offsets, drag clamping to 0-65535 positions, wheel capacity and the saved
 * key mode's visible layer.
 */
package app.gaming.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.Input.virtualview.JoyPadBallView;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import event.bus.EventBusImpl;
import event.bus.EventBuses;

import app.game.netstats.GameRuntime;
import app.gaming.GameSession;
import app.network.TestBackend;
import com.netease.xy3dminicg.R;
import org.junit.After;
import static app.network.TestBackend.await;
import app.gaming.keyedit.view.JoyPadView;
import app.gaming.keyedit.view.KeyDragHelper;
import app.gaming.keyedit.view.KeyView;
import app.gaming.keyedit.view.KeyWheelView;
import app.gaming.keyedit.view.NormalKeyView;

/**
 * Touches, keys and pad moves on the controls of a PC game's screen, checked by the input the
 * gateway gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class ControlsTest {

    /**
     * Set by open() and read by the tests; the session is closed after each test.
     */
    GameSession session;
    GameRuntime runtime;
    InputView input;
    /** The key layer of the screen's input view. */
    FrameLayout screen;
    /**
     * Size of the gateway's input list when open() finished. expect() ignores every input before
     * this index.
     */
    int mark;

    /** Opens the game's screen; the input the gateway got so far is left out of the checks. */
    void open() throws Exception {
        session = GameSession.pc("g1", "{\"pc_free_time_left\":3600}");
        runtime = session.runtime();
        input = session.view(R.id.gaming_input_view);
        screen = input.keyMouseView;
        // These MouseHelper fields are static and outlive a test, so each open() sets them afresh.
        // The mouse pad test's step of 38 rests on this 1000 px width and a scale of 1.
        MouseHelper.screenWidth = 1000;
        MouseHelper.screenHeight = 500;
        MouseHelper.scale = 1f;
        MouseHelper.modifierState.modifierBits = 0;
        MouseHelper.keyboardState.pressedKeys.clear();
        MouseHelper.keyboardState.updateModifierFlags();
        mark = session.gateway.inputs.size();
    }

    @After
    public void tearDown() {
        // Tests that never open a session leave it null.
        if (session != null) session.close();
    }

    /** Waits until the gateway got these key, mouse and pad inputs (codes 100-113), in this order. */
    void expect(String... expected) {
        List<String> want = Arrays.asList(expected);
        List<String> got = new ArrayList<>();
        try {
            // Rebuilds got from scratch on each poll and stops once at least as many matching
            // inputs as wanted have arrived.
            await(() -> {
                got.clear();
                // The gateway appends from its own thread, so the new entries are copied while
                // holding the list's lock.
                synchronized (session.gateway.inputs) {
                    for (String s : session.gateway.inputs.subList(mark, session.gateway.inputs.size())) {
                        // Keeps only codes 100 to 105 and 113; inputs with any other code are
                        // dropped before comparing.
                        if (s.matches("1(0[0-5]|13) .*")) got.add(s);
                    }
                }
                return got.size() >= want.size();
            });
        } catch (AssertionError e) {
            // fall through to the comparison, which shows what came
        }
        // The comparison is exact, so extra matching inputs that arrived in the same poll also
        // fail the test.
        assertEquals(want, got);
    }

    static MotionEvent touch(int action, float x, float y) {
        // Uses the current uptime for both the down time and the event time; the final 0 is the
        // meta state.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void tapOnVirtualKeySendsKeyDownThenUp() throws Exception {
        open();
        KeyMappingItem item = new KeyMappingItem("Q");
        NormalKeyView key = NormalKeyView.create(screen, item);
        key.bind(item, false, null);

        // onTouch is called directly with view-local coordinates, so no layout or hit-testing is
        // needed.
        key.onTouch(key, touch(MotionEvent.ACTION_DOWN, 5, 5));
        key.onTouch(key, touch(MotionEvent.ACTION_UP, 5, 5));

        expect("104 81 q 0", "105 81 q 0");
    }

    @Test
    public void joystickDragPressesAndReleasesDirectionKeys() throws Exception {
        open();
        KeyMappingItem item = new KeyMappingItem("wasd");
        JoyPadView pad = JoyPadView.create(screen, item);
        pad.bind(item, false, null);

        pad.onTouch(pad, touch(MotionEvent.ACTION_DOWN, 50, 50));
        // A purely horizontal move of 100 px from the down point yields a single key press and
        // release, as listed in the expect() call.
        pad.onTouch(pad, touch(MotionEvent.ACTION_MOVE, 150, 50));
        pad.onTouch(pad, touch(MotionEvent.ACTION_UP, 150, 50));

        expect("104 68 d 0", "105 68 d 0");
    }

    @Test
    public void halfScreenJoystickTakesTheTouchesOfItsHalf() throws Exception {
        open();
        ((EventBusImpl) EventBuses.global).post(new InputView.InputViewMouseEvent(InputView.KeyBoardType.KEY_MOUSE, InputView.MouseType.NONE));
        KeyMappingView keys = input.keyMouseView;
        KeyMappingItem item = new KeyMappingItem("wasd");
        item.state = KeyMappingItem.LEFT_HALF_SCREEN;
        JoyPadView pad = JoyPadView.create(keys, item);
        // The touches below are sent to the left container rather than to the pad, so they reach
        // the pad only through the key layer it is bound to.
        pad.bind(item, false, keys);

        View leftHalf = keys.halfScreenDelegate.leftContainer;
        leftHalf.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        leftHalf.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 10));
        leftHalf.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 10));

        expect("104 68 d 0", "105 68 d 0");
    }

    @Test
    public void gamepadStickSendsItsAxesAndCentresOnRelease() throws Exception {
        open();
        KeyMappingItem item = new KeyMappingItem("game_pad_left");
        JoyPadBallView stick = JoyPadBallView.create(screen, item);
        stick.bind(item, false, null);

        stick.onTouch(stick, touch(MotionEvent.ACTION_DOWN, 50, 50));
        // A 450 px move still expects an x axis of exactly 1.00000000, so the deflection is
        // capped. On release, both axes drop back to 0.
        stick.onTouch(stick, touch(MotionEvent.ACTION_MOVE, 500, 50));
        stick.onTouch(stick, touch(MotionEvent.ACTION_UP, 500, 50));

        expect("113 0 1 1.00000000 0.00000000", "113 0 1 0.0 0.0");
    }

    @Test
    public void comboKeySendsItsKeysInOrder() throws Exception {
        open();
        ArrayList<KeyMappingItem> keys = new ArrayList<>(Arrays.asList(new KeyMappingItem("Q"), new KeyMappingItem("E")));
        KeyMappingItem combo = new KeyMappingItem(keys);
        combo.setSendInOrder();
        KeyView view = KeyView.create(screen, combo);
        view.bind(combo, false, null);

        view.onTouch(view, touch(MotionEvent.ACTION_DOWN, 5, 5));
        view.onTouch(view, touch(MotionEvent.ACTION_UP, 5, 5));
        // The keys of an in-order combo are sent over time on the main looper. Idling for one
        // second lets the whole sequence run before expect().
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        expect("104 81 q 0", "105 81 q 0", "104 69 e 0", "105 69 e 0");
    }

    @Test
    public void modifierKeysRideOnTheKeysPressedWhileHeld() throws Exception {
        open();
        MouseHelper.KeyboardState keyboard = MouseHelper.keyboardState;
        KeyMappingItem shift = new KeyMappingItem("Shift");
        KeyMappingItem a = new KeyMappingItem("A");

        // Both A events sent while Shift is held carry modifier field 4. The last A down comes
        // after Shift is released, so its field is back to 0.
        keyboard.onKeyDown(shift, runtime);
        keyboard.onKeyDown(a, runtime);
        keyboard.onKeyUp(a, runtime);
        keyboard.onKeyUp(shift, runtime);
        keyboard.onKeyDown(a, runtime);

        expect("104 16 Shift 4", "104 65 a 4", "105 65 a 4", "105 16 Shift 0", "104 65 a 0");
    }

    @Test
    public void hardwareKeyboardAndBackKeyBecomeInput() throws Exception {
        open();
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON);
        // A shifted hardware A arrives with an uppercase label, unlike the lowercase labels from
        // the virtual keys.
        assertTrue(KeyEventDispatcher.sendKeyEvent(runtime, down));
        MouseHelper.lastEventTime = -1;
        // The back key arrives as a code-100 input, not as a key input.
        assertTrue(MouseButtonHandler.handleBackKey(runtime, new KeyEvent(7, 7, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)));

        expect("104 65 A 4", "100 2 0 0 0 0");
    }

    @Test
    public void numpadDigitAndSpaceReachTheGameAsTheirOwnKeys() throws Exception {
        open();
        KeyEvent numpad5 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_5);
        KeyEventDispatcher.sendKeyEvent(runtime, numpad5);
        KeyEventDispatcher.sendKeyEvent(runtime, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));

        // The numpad label is read from the event itself, so the test does not fix the platform's
        // character map. Space carries a one-space label, which leaves three spaces between 32 and
        // 0.
        expect("104 101 " + numpad5.getDisplayLabel() + " 0", "104 32   0");
    }

    @Test
    public void theSavedKeyModeShowsTheKeyLayerWhenTheSettingArrives() throws Exception {
        // A game of its own: the stand-in keeps this answer for the tests after this one.
        TestBackend.serve("GET", "/api/v2/users/@me/games/g3/common_settingV2", "{\"key_mode\":1}");
        // Uses game g3 and skips open(), so the visible layer depends only on the served setting.
        session = GameSession.pc("g3", "{\"pc_free_time_left\":3600}");
        InputView input = session.view(R.id.gaming_input_view);
        // The setting arrives asynchronously. The check holds once the key layer is shown and the
        // mouse-only pad is hidden.
        await(() -> input.keyMouseView.isShown() && !input.mouseOnlyView.isShown());
    }

    @Test
    public void mousePadMovesByStepsAndTapsClick() throws Exception {
        open();
        View pad = input.mouseOnlyView;
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 100));
        // The second down/up pair has no movement; this tap produces the last two expected inputs.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 100));

        // 10 px on a 1000 px wide screen moves 1920 * 10 * 2 / 1000 = 38.
        expect("102 0 38 0 0", "100 0 0 0 0 0", "101 0 0 0 0 0");
    }

    @Test
    public void serverCursorImageIsPlacedByItsHotSpot() {
        CursorView cursor = new CursorView();
        // CursorView is used without a screen; it only needs an image view to put the decoded
        // cursor into.
        cursor.cursorImage = new ImageView(Robolectric.setupActivity(Activity.class));
        // The asserts tie 16 to the x offset (half of cursorBase) and 8 to the y offset (a quarter
        // of it).
        MouseHelper.cursorImageData = "100 16 8 " + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);

        cursor.updateCursorImage();

        assertEquals(cursor.cursorBase / 2f, cursor.cursorOffsetX, 0.01f);
        assertEquals(cursor.cursorBase / 4f, cursor.cursorOffsetY, 0.01f);
    }

    @Test
    public void dragIsClampedToTheScreenAndStoredAs0To65535() {
        // Sets only the static screen size that the drag helper clamps against, because this test
        // opens no session.
        MouseHelper.screenWidth = 1000;
        MouseHelper.screenHeight = 500;
        FrameLayout parent = new FrameLayout(Robolectric.setupActivity(Activity.class));
        KeyMappingItem item = new KeyMappingItem("Q");
        View key = new View(parent.getContext());
        parent.addView(key, new FrameLayout.LayoutParams(100, 100));
        key.layout(0, 0, 100, 100);
        KeyDragHelper drag = new KeyDragHelper(item, null);

        drag.handleTouch(key, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Dragging to (5000, 5000) from the grab point (50, 50) clamps the margins to screen size
        // minus key size: 1000 - 100 = 900 and 500 - 100 = 400. The stored position is the key's
        // centre scaled to 0-65535, for example 950 * 65535 / 1000 for x.
        drag.handleTouch(key, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
        assertEquals(900, params.leftMargin);
        assertEquals(400, params.topMargin);
        assertEquals(950 * 65535 / 1000, item.x);
        assertEquals(450 * 65535 / 500, item.y);

        // A far negative drag clamps the left margin to 0. The stored x becomes the centre, 50 *
        // 65535 / 1000 = 3276.
        drag.handleTouch(key, MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, -5000, -5000, 0));
        assertEquals(0, params.leftMargin);
        assertEquals(50 * 65535 / 1000, item.x);
    }

    @Test
    public void aWheelWithOneKeySendsItWhenDraggedOntoIt() throws Exception {
        open();
        KeyMappingItem wheelItem = new KeyMappingItem("wheel");
        KeyWheelView wheel = KeyWheelView.create(screen, wheelItem, 0);
        wheel.bind(wheelItem, true, null);
        KeyMappingItem key = new KeyMappingItem("Q");
        NormalKeyView part = NormalKeyView.create(screen, key);
        part.bind(key, true, null);
        // Makes Q the wheel's only part, then leaves edit mode so that touches send keys instead
        // of editing.
        wheel.selectPart(part, false);
        wheel.setEdit(false);
        // Measures and lays the wheel out at 120 px so that centerX is set before it is used for
        // touch coordinates.
        int size = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY);
        wheel.measure(size, size);
        wheel.layout(0, 0, 120, 120);

        int c = wheel.centerX;
        // Goes down at the centre, drags straight up to a third of the centre height, and releases
        // there over the single part.
        wheel.onTouch(wheel, touch(MotionEvent.ACTION_DOWN, c, c));
        wheel.onTouch(wheel, touch(MotionEvent.ACTION_MOVE, c, c / 3));
        wheel.onTouch(wheel, touch(MotionEvent.ACTION_UP, c, c / 3));

        expect("104 81 q 0", "105 81 q 0");
    }

    @Test
    public void aWheelTakesAtMostSixKeys() throws Exception {
        open();
        KeyMappingItem wheelItem = new KeyMappingItem("wheel");
        KeyWheelView wheel = KeyWheelView.create(screen, wheelItem, 0);
        wheel.bind(wheelItem, true, null);
        // Each of the six keys is checked as selectable before it is added. After the sixth, the
        // wheel refuses more.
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
