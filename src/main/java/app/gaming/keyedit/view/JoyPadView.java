/*
 * Draws a virtual four-direction stick that turns a finger drag into press and release events for
 * four keys, sent through the game runtime. In play mode a touch shows the wheel, the drag angle
 * picks one key or a diagonal pair, the ball follows the finger within the wheel radius, and
 * lifting the finger releases everything. In edit mode the drag helper takes all touches and the
 * wheel shows the key-set background with labels and ball hidden. bind stores the item and host,
 * chooses the letter or arrow key set, and registers the view with the host's half-screen
 * controller. Half-screen items skip their own touch handling and report a screen-half rect
 * through getBounds.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.game.netstats.GameRuntime;
import app.gaming.mouse.MouseHelper;

import com.netease.android.zennorio.gaming.Input.virtualview.JoyPadBallView;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.ExtFunctionsKt;

/**
 * 虚拟摇杆视图（四方向）。
 *
 * <p>管理多层 FrameLayout 结构：底盘 wheelContainer、方向指示 directionLayout、
 * 小球 ballView，支持拖拽移动和状态切换。</p>
 */
public final class JoyPadView extends FrameLayout implements EditableKeyView, View.OnTouchListener, MouseHelper.BoundsProvider, KeyMappingView {
    /**
     * Dead zone in pixels: a drag counts as a direction only once either axis reaches this
     * distance from the touch-down point.
     */
    public final int touchSlop;
    /**
     * Base layer holding the four key labels; in play mode it stays hidden until a touch sets
     * MOVING, and in edit mode it shows the key-set background.
     */
    public final FrameLayout wheelContainer;
    /**
     * Knob that follows the finger; its FrameLayout margins hold the offset from the center, and
     * the IDEL status resets them.
     */
    public final View ballView;
    /**
     * Pointer layer rotated toward the drag; its single child sits at the top center, so a
     * rotation of 0 points up.
     */
    public final FrameLayout directionLayout;
    public TextView upLabel;
    public TextView leftLabel;
    public TextView downLabel;
    public TextView rightLabel;

    /**
     * Largest ball offset from the center, scaled to the screen; longer drags are projected back
     * onto this circle.
     */
    public final double wheelRadius;
    /**
     * Key config set by bind; while it is null, touches go to dispatchTouch and getBounds returns
     * null.
     */
    @Nullable
    public KeyMappingItem item;
    /**
     * Created in bind; in edit mode it receives every touch.
     */
    @Nullable
    public KeyDragHelper dragHandler;
    /**
     * Its delegate is cast to HalfScreenController for registration, selection and removal.
     */
    @Nullable
    public HalfScreenHost halfScreenHost;
    /**
     * Runtime looked up from the context; when it is null, updateDirectionKeys does nothing and
     * the pressed flags stay false.
     */
    @Nullable
    public final GameRuntime keyEventSender;
    public boolean editable = false;
    /**
     * Last state sent for each key; updateDirectionKeys compares against these so only changes
     * produce events.
     */
    public boolean upPressed = false;
    public boolean leftPressed = false;
    public boolean downPressed = false;
    public boolean rightPressed = false;
    /**
     * Touch-down point; move offsets are measured from here, not from the view center.
     */
    public float touchDownX = 0, touchDownY = 0;
    /**
     * Key strings passed to sendInput; the defaults equal applyItem's type 1 set and are replaced
     * for type 7.
     */
    public String upKey = "87 w", downKey = "83 s", leftKey = "65 a", rightKey = "68 d";
    /**
     * Edit-mode background of the chosen key set, reapplied by setEdit.
     */
    public int backgroundRes = R.drawable.gaming_icon_keyselect_directionwheel;
    /**
     * Starts as NONE so the first setStatus call to IDEL or MOVING always takes effect.
     */
    public JoyPadBallView.Status status = JoyPadBallView.Status.NONE;

    /**
     * Cached result of getBounds, created on first use for half-screen items.
     */
    public Rect halfScreenRect = null;
    /**
     * Set when size, scale or item change so that getBounds rebuilds the rect on its next call.
     */
    public boolean rectDirty = true;

    /**
     * Stacks three layers in add order, so the ball draws above the pointer and the pointer above
     * the label wheel; the wheel and pointer start invisible.
     */
    public JoyPadView(@NonNull Context context) {
        super(context, null, 0);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        keyEventSender = ExtFunctionsKt.getRuntime(context);
        wheelRadius = MouseHelper.scaleIntToScreen(27);

        wheelContainer = new FrameLayout(context);
        wheelContainer.setBackgroundResource(R.drawable.gaming_view_float_joy_ball_pad);
        upLabel = new TextView(context);
        upLabel.setTextColor(0xFF979797);
        upLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelContainer.addView(upLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        leftLabel = new TextView(context);
        leftLabel.setTextColor(0xFF979797);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelContainer.addView(leftLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        downLabel = new TextView(context);
        downLabel.setTextColor(0xFF979797);
        downLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelContainer.addView(downLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        rightLabel = new TextView(context);
        rightLabel.setTextColor(0xFF979797);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelContainer.addView(rightLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        // The wheel fills the view minus an 8 dp margin on each side, with 3 dp of inner padding
        // around the labels.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = ExtFunctionsKt.dpToPxDevice(3);
        layoutParams.topMargin = layoutParams.leftMargin = layoutParams.bottomMargin = layoutParams.rightMargin = ExtFunctionsKt.dpToPxDevice(8);
        addView(wheelContainer, layoutParams);
        wheelContainer.setPadding(padding, padding, padding, padding);
        wheelContainer.setVisibility(View.INVISIBLE);

        directionLayout = new FrameLayout(context);
        // The 79 by 26 dp child is the visible pointer; rotating the full-size layer around its
        // default center pivot swings it around the wheel.
        directionLayout.addView(new View(context), new LayoutParams(ExtFunctionsKt.dpToPx(79), ExtFunctionsKt.dpToPx(26), Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        addView(directionLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        directionLayout.setVisibility(View.INVISIBLE);

        ballView = new View(context);
        // The ball starts at 40 dp and centered; setStatus(IDEL) later swaps in a fresh size of 42
        // scaled to the screen.
        addView(ballView, new LayoutParams(ExtFunctionsKt.dpToPxDevice(40), ExtFunctionsKt.dpToPxDevice(40), Gravity.CENTER));

        setOnTouchListener(this);
    }

    /**
     * In edit mode a present drag helper consumes every touch. Half-screen items return false
     * without acting here; the KeyMappingView entry dispatchTouch(MotionEvent) runs the same stick
     * logic for callers that forward events.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (editable && dragHandler != null) {
            dragHandler.handleTouch(v, ev);
            return true;
        }
        if (item != null && item.isHalfScreenControl()) {
            return false;
        }
        return dispatchTouch(v, ev);
    }

    /**
     * Runs the stick state machine on view-local coordinates: DOWN fixes the origin and shows the
     * wheel, MOVE maps the offset to keys and ball position, and UP, CANCEL or OUTSIDE returns to
     * idle. Other actions, such as an extra pointer, return false and change nothing.
     */
    public final boolean dispatchTouch(View v, MotionEvent ev) {
        float touchX = ev.getX();
        float touchY = ev.getY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = touchX;
                touchDownY = touchY;
                MouseHelper.performHaptic(v);
                setStatus(JoyPadBallView.Status.MOVING);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Idle recenters the ball and hides the wheel; the all-false update sends one
                // release for each key still held.
                setStatus(JoyPadBallView.Status.IDEL);
                updateDirectionKeys(false, false, false, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The ball offset is written into FrameLayout margins, so a move is only handled
                // while the ball has that params type.
                if (ballView.getLayoutParams() instanceof LayoutParams) {
                    double deltaX = touchX - touchDownX;
                    double deltaY = touchY - touchDownY;
                    double radian;
                    // atan covers only -90 to 90 degrees, and a zero deltaX is handled separately:
                    // straight down gives 90, straight up or no offset gives -90.
                    if (deltaX == 0) {
                        radian = (deltaY > 0) ? Math.PI / 2 : -Math.PI / 2;
                    } else {
                        radian = Math.atan(deltaY / deltaX);
                    }
                    double rotation = Math.toDegrees(radian);
                    // Inside the dead zone the pointer hides and all keys release, but the ball
                    // still follows the finger below.
                    if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                        directionLayout.setVisibility(View.INVISIBLE);
                        updateDirectionKeys(false, false, false, false);
                    } else {
                        // Shifting by 90 degrees toward the side of deltaX turns the atan result
                        // into a clockwise angle from straight up in (-180, 180]: right gives 90,
                        // down 180, left -90, and down-left (dx -10, dy 10) gives atan(-1) = -45,
                        // minus 90, so -135.
                        if (deltaX < 0) {
                            rotation -= 90;
                        } else {
                            rotation += 90;
                        }
                        directionLayout.setVisibility(View.VISIBLE);
                        directionLayout.setRotation((float) rotation);
                        // Adding 202.5 moves the range to (22.5, 382.5], where each key owns a
                        // 135-degree band and neighbouring bands overlap by 45 degrees, giving
                        // eight sectors. Up at 0 becomes 202.5 and hits only the up band (135,
                        // 270]; up-right at 45 becomes 247.5 and also hits the right band (225,
                        // 360].
                        rotation += 180 + 22.5;
                        // Down wraps around: (315, 382.5] plus (22.5, 90] cover original angles
                        // from 112.5 to 180 and from just above -180 to -112.5.
                        boolean down = rotation > 315 || rotation <= 90;
                        boolean left = rotation > 45 && rotation <= 180;
                        boolean up = rotation > 135 && rotation <= 270;
                        boolean right = rotation > 225 && rotation <= 360;
                        updateDirectionKeys(down, left, up, right);
                    }
                    // An offset beyond wheelRadius is projected onto the circle along the same
                    // angle. As radian lies within -90 to 90 degrees its cosine is not negative,
                    // so the sign of deltaX is put back on both axes; the new deltaX keeps the old
                    // sign, so the deltaY test still sees it. With a radius of 27 px, a drag of
                    // (-60, 0) places the ball at (-27, 0).
                    double distanceSquared = deltaX * deltaX + deltaY * deltaY;
                    if (distanceSquared > wheelRadius * wheelRadius) {
                        deltaX = (deltaX < 0) ? -Math.cos(radian) * wheelRadius : Math.cos(radian) * wheelRadius;
                        deltaY = (deltaX < 0) ? -Math.sin(radian) * wheelRadius : Math.sin(radian) * wheelRadius;
                    }
                    // With CENTER gravity the margins shift the ball away from the middle of the
                    // view, so the offsets are used as they are.
                    LayoutParams layoutParams = (LayoutParams) ballView.getLayoutParams();
                    layoutParams.leftMargin = (int) deltaX;
                    layoutParams.topMargin = (int) deltaY;
                    ballView.setLayoutParams(layoutParams);
                    return true;
                }
                // Without FrameLayout params the move is treated as a release.
                setStatus(JoyPadBallView.Status.IDEL);
                updateDirectionKeys(false, false, false, false);
                return true;
        }
        return false;
    }

    /**
     * 更新四个方向键的按下/抬起状态，仅在与当前状态不一致时才真正发送事件（差异对比）。
     */
    public final void updateDirectionKeys(boolean down, boolean left, boolean up, boolean right) {
        // A missing runtime returns before the flags are updated, so no key is recorded as
        // pressed.
        GameRuntime runtime = keyEventSender;
        if (runtime == null) {
            return;
        }
        // The current modifier bits from MouseHelper go with every event, so a held modifier
        // applies to the stick keys too.
        int modifier = MouseHelper.modifierState.modifierBits;
        // Each key sends one code on press and the other on release, and only when its state
        // flips; moving from up-right to right sends only the release of upKey.
        if (downPressed != down) {
            runtime.sendInput(down ? 104 : 105, downKey, modifier);
        }
        if (leftPressed != left) {
            runtime.sendInput(left ? 104 : 105, leftKey, modifier);
        }
        if (upPressed != up) {
            runtime.sendInput(up ? 104 : 105, upKey, modifier);
        }
        if (rightPressed != right) {
            runtime.sendInput(right ? 104 : 105, rightKey, modifier);
        }
        // The flags are stored after sending, so the next call compares against what was just
        // sent.
        downPressed = down;
        leftPressed = left;
        upPressed = up;
        rightPressed = right;
    }

    /**
     * KeyMappingView entry; it passes this view as the target so haptic feedback runs on the stick
     * itself.
     */
    @Override
    public void dispatchTouch(MotionEvent ev) {
        dispatchTouch(this, ev);
    }


    /**
     * 创建 JoyPadView 并添加到父容器。
     *
     * @param parent 父容器 FrameLayout
     * @param item   对应的按键配置数据
     * @return 创建的 JoyPadView 实例
     */
    @NonNull
    public static JoyPadView create(@NonNull FrameLayout parent, @NonNull KeyMappingItem item) {
        // The size is 111 scaled to the screen; item.x and item.y are normalized and are expanded
        // into pixel margins using that size.
        int size = MouseHelper.scaleIntToScreen(111);
        JoyPadView view = new JoyPadView(parent.getContext());

        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.topMargin = MouseHelper.expandFromNormalizedY(item.y, size);
        layoutParams.leftMargin = MouseHelper.expandFromNormalizedX(item.x, size);
        parent.addView(view, layoutParams);

        float pivot = size / 2f;
        view.setPivotX(pivot);
        view.setPivotY(pivot);  // 缩放中心设为控件中心

        return view;
    }

    @Override
    public final KeyMappingItem get() {
        return item;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public final boolean applyItem(KeyMappingItem keyItem) {
        // Only types 1 and 7 are accepted; any other type returns false and leaves labels, keys
        // and registration unchanged.
        boolean oneOfType = keyItem.oneOfType(1, 7);
        if (oneOfType) {
            int type = keyItem.type();
            // Type 1 uses the letter set and type 7 the arrow set; labels, sent key strings and
            // the edit background change together.
            if (type == 1) {
                upLabel.setText("W");
                leftLabel.setText("A");
                downLabel.setText("S");
                rightLabel.setText("D");
                upKey = "87 w";
                downKey = "83 s";
                leftKey = "65 a";
                rightKey = "68 d";
                backgroundRes = R.drawable.gaming_icon_keyselect_directionwheel;
                wheelContainer.setBackgroundResource(backgroundRes);
            } else if (type == 7) {
                upLabel.setText("↑");
                leftLabel.setText("←");
                downLabel.setText("↓");
                rightLabel.setText("→");
                upKey = "38 ArrowUp";
                downKey = "40 ArrowDown";
                leftKey = "37 ArrowLeft";
                rightKey = "39 ArrowRight";
                backgroundRes = R.drawable.gaming_icon_keyselect_direction_udlr_wheel;
                wheelContainer.setBackgroundResource(backgroundRes);
            }

            // A new item may change the half-screen side, so getBounds must rebuild its rect.
            rectDirty = true;

            if (keyItem.isHalfScreenControl()) {
                MouseHelper.copyPositionTo(this, keyItem);
            }
            // Registration runs for every accepted item once a host with a delegate is set, which
            // is why bind stores the host before calling applyItem. The delegate must be a
            // HalfScreenController, or the cast throws ClassCastException.
            if (halfScreenHost != null && halfScreenHost.getHalfScreenDelegate() != null) {
                HalfScreenController delegate = (HalfScreenController) halfScreenHost.getHalfScreenDelegate();
                delegate.add(this);
            }
        }
        return oneOfType;
    }

    @Override
    public final void setEdit(boolean editMode) {
        // onTouch reads this flag to choose between dragging and stick control.
        editable = editMode;
        if (wheelContainer == null || ballView == null) return;

        // Edit mode shows the key-set background with the labels and ball hidden; play mode
        // restores the pad background, shows the labels and ball, and hides the wheel until a
        // touch sets MOVING.
        wheelContainer.setBackgroundResource(editMode ? backgroundRes : R.drawable.gaming_view_float_joy_ball_pad);
        for (int i = 0; i < wheelContainer.getChildCount(); i++) {
            View child = wheelContainer.getChildAt(i);
            child.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        }
        ballView.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        wheelContainer.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public EditableKeyView bind(KeyMappingItem keyItem, boolean editMode, HalfScreenHost host) {
        // Order matters: item and host are set before applyItem so it can register with the
        // controller, and setScale runs last so it writes the final level into the item and marks
        // the rect stale.
        this.item = keyItem;
        this.halfScreenHost = host;
        dragHandler = new KeyDragHelper(keyItem, host);
        applyItem(keyItem);
        setEdit(editMode);
        setScale(keyItem.scale);
        return this;
    }

    @Override
    public final void setSelected(boolean selected) {
        if (wheelContainer != null) {
            // Selection drives the wheel's drawable state and is passed on to the half-screen
            // controller when the host has a delegate.
            wheelContainer.setSelected(selected);
        }
        if (halfScreenHost != null && halfScreenHost.getHalfScreenDelegate() != null) {
            HalfScreenController delegate = (HalfScreenController) halfScreenHost.getHalfScreenDelegate();
            delegate.select(this, selected);
        }
    }

    @Override
    public Rect getBounds() {
        // Only half-screen items have bounds; all others get null. The rect is rebuilt only when
        // rectDirty is set and spans the full screen height plus the chosen half, reaching half
        // the view width past the middle.
        if (item != null && item.isHalfScreenControl()) {
            if (halfScreenRect == null) {
                halfScreenRect = new Rect();
            }

            final KeyMappingItem item = this.item;
            if (item != null && halfScreenRect != null && rectDirty) {
                rectDirty = false;
                // With a 2000 px wide screen and a 300 px wide view, the left half gives x from 0
                // to 1150 and the right half from 850 to 2000. An item on neither side leaves the
                // rect as it was, which is empty when it is first created.
                if (item.isLeftHalfScreen()) {
                    halfScreenRect.set(0, 0, MouseHelper.screenWidth / 2 + (int) MouseHelper.getViewWidth(this) / 2, MouseHelper.screenHeight);
                } else if (item.isRightHalfScreen()) {
                    halfScreenRect.set(MouseHelper.screenWidth / 2 - (int) MouseHelper.getViewWidth(this) / 2, 0, MouseHelper.screenWidth, MouseHelper.screenHeight);
                }
            }
            return halfScreenRect;
        }
        return null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the view width that getBounds reads.
        rectDirty = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Half-screen items drop out of the controller's view list on detach, and the controller
        // is cleared if this view was its current one.
        if (item != null && item.isHalfScreenControl() && halfScreenHost != null && halfScreenHost.getHalfScreenDelegate() != null) {
            HalfScreenController delegate = (HalfScreenController) halfScreenHost.getHalfScreenDelegate();
            delegate.views.remove(this);
            if (this == delegate.current) {
                delegate.clear();
            }
        }
    }

    @Override
    public void setScale(int value) {
        // Marks the half-screen rect stale, applies the scale level to this view, and writes the
        // level back into the item when one is bound.
        rectDirty = true;
        ExtFunctionsKt.applyScaleByLevel(this, value);
        if (item != null) item.scale = value;
    }

    /**
     * An unchanged status returns early, so the layout work runs only on a real transition.
     */
    public final void setStatus(JoyPadBallView.Status newStatus) {
        if (status.equals(newStatus)) return;
        this.status = newStatus;

        switch (newStatus) {
            case IDEL:
                // Idle replaces the ball's params with a new centered set of size 42 scaled to the
                // screen, which drops any drag margins, and hides the wheel and the pointer.
                int ballSize = MouseHelper.scaleIntToScreen(42);
                ballView.setLayoutParams(new LayoutParams(ballSize, ballSize, Gravity.CENTER));
                wheelContainer.setVisibility(View.INVISIBLE);
                directionLayout.setVisibility(View.INVISIBLE);
                break;
            case MOVING:
                // MOVING only reveals the wheel; the pointer appears once a move leaves the dead
                // zone, and NONE changes nothing beyond the stored status.
                wheelContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
