/*
 * Hosts the game screen's input layers and switches between them through events on the global
 * event bus. The constructor builds four layers, each constructed with this view, and shares one
 * touch-pad listener between the mouse-only layer and the key-mouse layer's mouse surface. When
 * attached, it registers on the bus and, if no state exists yet, takes the keyboard and mouse
 * types from the runtime's key settings and posts them. apply records each state, remembers it as
 * previous unless it is the simple keyboard, and broadcasts an InputViewVisibilityEvent for the
 * layers. Hardware keyboard keys go to the runtime, and other subscribed events change key
 * transparency or add selector overlays.
 */
package com.netease.android.cloudgame.gaming.Input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.Input.VirtualSimpleKeyBoardView;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.game.netstats.CommonSettingManager;
import app.game.netstats.ControllerConfig;
import app.game.netstats.GameRuntime;
import app.mini.menu.PlanSelectorView;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.KeyEventDispatcher;
import app.gaming.mouse.KeyMappingView;
import app.gaming.mouse.MouseHelper;
import app.gaming.mouse.MouseOnlyView;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

/**
 * The input overlay of the game screen. It holds one layer per keyboard type (mouse only, keys
 * and mouse, game pad, simple keyboard) and shows the one the current state names.
 */
public final class InputView extends FrameLayout {

    /**
     * Which input layer is shown. apply treats SIMPLE_KEYBOARD as temporary, so closing it returns
     * to the last other type.
     */
    public enum KeyBoardType {
        ONLY_MOUSE,
        KEY_MOUSE,
        JOY_PAD,
        SIMPLE_KEYBOARD
    }

    public enum MouseType {
        NONE,
        TOUCH_MOUSE,
        MOVE_MOUSE
    }

    /**
     * Asks for a keyboard type, mouse type and edit mode.
     */
    public static final class InputViewMouseEvent {
        public final KeyBoardType keyBoardType;
        public final MouseType mouseType;
        /**
         * Not set by the constructor: a sender sets it after construction, and it reaches the
         * layers unchanged inside the visibility event.
         */
        public boolean editMode = false;

        public InputViewMouseEvent(KeyBoardType keyBoardType, MouseType mouseType) {
            this.keyBoardType = keyBoardType;
            this.mouseType = mouseType;
        }
    }

    /**
     * Tells every layer the state now shown.
     */
    public static final class InputViewVisibilityEvent {
        public final InputViewMouseEvent state;

        public InputViewVisibilityEvent(InputViewMouseEvent state) {
            this.state = state;
        }
    }

    /**
     * The simple keyboard was closed: the state before it comes back.
     */
    public static final class InputViewEvent {
    }

    /**
     * Carries one alpha that is applied to both key-mapping layers; the mouse-only and simple
     * keyboard layers keep theirs.
     */
    public static final class KeyAlphaEvent {
        public final float alpha;

        public KeyAlphaEvent(float alpha) {
            this.alpha = alpha;
        }
    }

    public final MouseOnlyView mouseOnlyView;
    public final KeyMappingView keyMouseView;
    public final KeyMappingView joyPadView;
    public final VirtualSimpleKeyBoardView simpleKeyBoardView;
    /**
     * The state last applied. It is null until the first attach, which seeds it before the first
     * apply is posted.
     */
    @Nullable
    public InputViewMouseEvent state;
    /**
     * The last applied state whose type was not SIMPLE_KEYBOARD, reapplied when the simple
     * keyboard closes. While it is null, closing the simple keyboard changes nothing.
     */
    @Nullable
    public InputViewMouseEvent previous;
    /**
     * Created on the first plan-selector request and reused after that.
     */
    @Nullable
    public PlanSelectorView planSelector;

    public InputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mouseOnlyView = new MouseOnlyView(this);
        keyMouseView = new KeyMappingView(this, KeyBoardType.KEY_MOUSE);
        joyPadView = new KeyMappingView(this, KeyBoardType.JOY_PAD);
        simpleKeyBoardView = new VirtualSimpleKeyBoardView(this);
        // One listener instance serves both surfaces, so they share its last touch point and moved
        // flag.
        MouseTouchListener mouse = new MouseTouchListener();
        mouseOnlyView.setOnTouchListener(mouse);
        // The key-mouse layer may have no mouse surface; in that case only the mouse-only layer
        // acts as a touch pad.
        if (keyMouseView.mouseView != null) {
            keyMouseView.mouseView.setOnTouchListener(mouse);
        }
        // The window gives a hardware keyboard's keys to the focused view.
        setFocusableInTouchMode(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
        // Detaching does not clear state, so a re-attach keeps the state already shown instead of
        // seeding again.
        if (state == null) {
            // Posted, so the layers (attached after this view) are registered when it arrives.
            GameRuntime runtime = ExtFunctionsKt.getRuntime(getContext());
            InputViewMouseEvent first = new InputViewMouseEvent(runtime.getKeyState().getKeyBoardType(), runtime.getKeyState().getMouseType());
            // state is set right away rather than in the posted apply, so it is non-null before
            // the post runs.
            state = first;
            post(() -> apply(first));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The screen size lets the session resolve its stream size and connect.
        if (getWidth() > 0 && getHeight() > 0) {
            ExtFunctionsKt.getRuntime(getContext()).getResolutionHandler().onSizeChanged(getWidth(), getHeight());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only events from a device that ControllerConfig counts as a keyboard go to the runtime,
        // and the dispatcher's result decides whether the key is consumed. Events from other
        // devices fall to the default handling.
        return ControllerConfig.isKeyboard(event.getDevice()) ? KeyEventDispatcher.sendKeyEvent(ExtFunctionsKt.getRuntime(getContext()), event)
                : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return ControllerConfig.isKeyboard(event.getDevice()) ? KeyEventDispatcher.sendKeyEvent(ExtFunctionsKt.getRuntime(getContext()), event)
                : super.onKeyUp(keyCode, event);
    }

    public final void apply(@NonNull InputViewMouseEvent next) {
        // A simple keyboard state is never stored as previous. For example, KEY_MOUSE, then
        // SIMPLE_KEYBOARD, then a close reapplies KEY_MOUSE.
        if (!KeyBoardType.SIMPLE_KEYBOARD.equals(next.keyBoardType)) {
            previous = next;
        }
        // state is updated before the event is posted, so a layer that reads this view's state on
        // receipt sees the new one.
        state = next;
        ((EventBusImpl) EventBuses.global).post(new InputViewVisibilityEvent(next));
    }

    @Subscribe("input view state")
    public void on(InputViewMouseEvent event) {
        apply(event);
    }

    /** The game's saved key and mouse modes arrived (common_settingV2): they are shown. */
    @Subscribe("common setting")
    public void on(CommonSettingManager.SettingHolder holder) {
        // The types come from the runtime's key state, not from the holder. They are applied like
        // any other state, so they also become previous unless the type is the simple keyboard.
        CommonSettingManager settings = ExtFunctionsKt.getRuntime(getContext()).getKeyState();
        apply(new InputViewMouseEvent(settings.getKeyBoardType(), settings.getMouseType()));
    }

    @Subscribe("simple keyboard closed")
    public void on(InputViewEvent event) {
        if (previous != null) {
            apply(previous);
        }
    }

    @Subscribe("key alpha")
    public void on(KeyAlphaEvent event) {
        keyMouseView.setAlpha(event.alpha);
        joyPadView.setAlpha(event.alpha);
    }

    @Subscribe("show key selector")
    public void on(KeySelectorView.ShowEvent event) {
        // Each show event adds a new full-size selector on top of the layers.
        addView(new KeySelectorView(getContext(), event), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Subscribe("show plan selector")
    public void on(PlanSelectorView.PendingAction action) {
        // One selector is kept: hide() only makes it GONE, so it is shown again here.
        if (planSelector == null) {
            planSelector = new PlanSelectorView(getContext());
            addView(planSelector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        GameRuntime runtime = ExtFunctionsKt.getRuntime(getContext());
        // Each request replaces the action, so a reused selector acts only on the latest request.
        planSelector.action = action;
        planSelector.planManager = runtime.getTouchState();
        planSelector.setVisibility(VISIBLE);
        // The plans load asynchronously for the action's status and arrive in updatePlans. The
        // selector is already visible and holds this request's action and plan manager when they
        // arrive.
        planSelector.planManager.getRemoteStore().loadAllMappings(action.status, runtime.getRequest(), planSelector::updatePlans);
    }

    /**
     * The mouse surface works as a touch pad: a drag moves the mouse by its steps, a tap clicks
     * the left button.
     */
    public static final class MouseTouchListener implements View.OnTouchListener {
        /**
         * The same key item is reused for every tap click.
         */
        public final KeyMappingItem leftButton = new KeyMappingItem("mouse_left");
        /**
         * The last point reported as movement. It only advances when a move produced a nonzero
         * step, so small drags build up until they convert to at least one unit.
         */
        public float lastX;
        public float lastY;
        /**
         * Set by any move that sent a step. A touch with no such move counts as a tap on release.
         */
        public boolean moved;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GameRuntime runtime = ExtFunctionsKt.getRuntime(v.getContext());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // The raw distance since the last reported point is converted by MouseHelper.
                    // For example, a distance that converts to 0 on both axes sends nothing and
                    // leaves lastX and lastY in place.
                    int dx = MouseHelper.toAbsoluteX(event.getX() - lastX);
                    int dy = MouseHelper.toAbsoluteY(event.getY() - lastY);
                    if (dx != 0 || dy != 0) {
                        moved = true;
                        lastX = event.getX();
                        lastY = event.getY();
                        MouseHelper.keyboardState.sendEventWithModifiers(runtime, 102, 0, dx, dy);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // A tap sends a press and a release of the left button back to back. A
                        // touch that moved sends no click.
                        MouseHelper.keyboardState.onKeyDown(leftButton, runtime);
                        MouseHelper.keyboardState.onKeyUp(leftButton, runtime);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is consumed without a click, even if it never moved.
                    return true;
            }
            // Other actions, such as extra pointers going down or up, are not consumed.
            return false;
        }
    }
}
