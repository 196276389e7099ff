/*
 * Implements a virtual analog stick for one key-mapping item: type 11 is the left stick labelled
 * "L" and type 13 the right stick labelled "R". In play mode a drag moves the label like a knob
 * from the touch-down point, clamped to ballRadius. It also rotates a direction indicator and
 * sends the offset, normalized to the radius, to the GameRuntime; release sends 0,0. In edit mode
 * touches go to a KeyDragHelper instead. Half-screen items ignore their own touches; they register
 * with a HalfScreenController, which uses getBounds and dispatchTouch. bind must run first,
 * because keyItem, touchHandler and halfScreenHost are null until then.
 */
package com.netease.android.zennorio.gaming.Input.virtualview;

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

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.mouse.MouseHelper;
import app.gaming.keyedit.view.EditableKeyView;
import app.gaming.keyedit.view.HalfScreenController;
import app.gaming.keyedit.view.HalfScreenHost;
import app.gaming.keyedit.view.KeyDragHelper;
import app.gaming.keyedit.view.KeyMappingView;
import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

public final class JoyPadBallView extends FrameLayout implements EditableKeyView, View.OnTouchListener, MouseHelper.BoundsProvider, KeyMappingView {

    /**
     * Status starts as NONE so the first setStatus(IDEL) is not skipped by the equality check and
     * does lay out the label.
     */
    public enum Status {
        NONE,
        IDEL,
        MOVING;
    }

    /**
     * A drag under this distance on both axes hides the direction indicator.
     */
    public final int touchSlop;
    public float downX = 0, downY = 0;
    /**
     * 27 scaled units: the farthest the knob may move and the divisor that normalizes the output.
     */
    public final double ballRadius;
    public final View ringView;
    public final FrameLayout container; //方向指示
    public final TextView label;
    /**
     * 1 for the left stick and 2 for the right, sent as the stick argument of every input.
     */
    public int wheelSide = 1;
    public Status status = Status.NONE;
    public @Nullable
    KeyMappingItem keyItem;
    public @Nullable
    KeyDragHelper touchHandler;
    public boolean editMode = false;
    public final @Nullable
    GameRuntime imeController;
    /**
     * Tracks the finger that started the drag so ACTION_MOVE reads that pointer's coordinates.
     */
    public int pointerId = -1;

    public static JoyPadBallView create(@NonNull FrameLayout parent, @NonNull KeyMappingItem item) {
        // A square of 111 scaled units, placed by converting the item's normalized x and y into
        // margins.
        int size = MouseHelper.scaleIntToScreen(111);
        JoyPadBallView v = new JoyPadBallView(parent.getContext());
        ViewGroup.LayoutParams p = new LayoutParams(size, size);
        ((LayoutParams) p).topMargin = MouseHelper.expandFromNormalizedY(item.y, size);
        ((LayoutParams) p).leftMargin = MouseHelper.expandFromNormalizedX(item.x, size);
        parent.addView(v, p);
        // The pivot is the center, so scaling and rotating the view stay centered.
        v.setPivotX(size / 2.0f);
        v.setPivotY(size / 2.0f);
        return v;
    }

    public JoyPadBallView(@NonNull Context viewContext) {
        super(viewContext, null, 0);
        this.touchSlop = ViewConfiguration.get(viewContext).getScaledTouchSlop();
        this.imeController = ExtFunctionsKt.getRuntime(viewContext);
        this.ballRadius = MouseHelper.scaleIntToScreen(27);

        // The ring is inset 8 scaled units with 3 units of padding and stays invisible until
        // MOVING or edit mode.
        ringView = new View(viewContext);
        ringView.setBackgroundResource(R.drawable.gaming_view_float_joy_ball_pad);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int padding = MouseHelper.scaleIntToScreen(3);
        int margin = MouseHelper.scaleIntToScreen(8);
        p.topMargin = margin;
        p.leftMargin = margin;
        p.bottomMargin = margin;
        p.rightMargin = margin;
        addView(ringView, p);
        ringView.setPadding(padding, padding, padding, padding);
        ringView.setVisibility(INVISIBLE);

        // The container holds an 80x28dp view pinned to its top center. Rotating the container
        // swings that view around the center, pointing it in the drag direction.
        container = new FrameLayout(viewContext);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setVisibility(INVISIBLE);

        View pivot = new View(viewContext);
        container.addView(pivot, new FrameLayout.LayoutParams(ExtFunctionsKt.dpToPx(80), ExtFunctionsKt.dpToPx(28), Gravity.CENTER_HORIZONTAL | Gravity.TOP));


        // The label is the knob: handleTouch moves it through its margins, and setStatus(IDEL)
        // re-centers it.
        label = new TextView(viewContext);
        label.setTextColor(0xFFE7E7E7);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.3f);
        p = new LayoutParams(MouseHelper.scaleIntToScreen(40), MouseHelper.scaleIntToScreen(40), Gravity.CENTER);
        addView(label, p);

        setOnTouchListener(this);
    }

    @Override
    public EditableKeyView bind(KeyMappingItem item, boolean setEdit, HalfScreenHost halfScreenHost) {
        this.keyItem = item;
        this.halfScreenHost = halfScreenHost;
        this.touchHandler = new KeyDragHelper(item, halfScreenHost);
        this.applyItem(item);
        this.setEdit(setEdit);
        this.setScale(item.scale);
        return this;
    }

    @Override
    public final boolean applyItem(KeyMappingItem item) {
        // Leaves the view unchanged and returns false for any type other than 11 or 13.
        if (!item.oneOfType(11, 13)) return false;
        boolean left = item.oneOfType(11);
        wheelSide = left ? 1 : 2;
        label.setText(left ? "L" : "R");


        ringView.setBackgroundResource(left
                ? R.drawable.gaming_icon_keyselect_leftwheel
                : R.drawable.gaming_icon_keyselect_rightwheel);

        {
            // Marks the bounds for recomputation. Half-screen items have their position copied
            // through MouseHelper, and the view registers with the controller whenever the host
            // has one.
            this.rectDirty = true;
            if (item.isHalfScreenControl()) {
                MouseHelper.copyPositionTo(this, item);
            }
            HalfScreenHost host = this.halfScreenHost;
            if (host != null && host.getHalfScreenDelegate() != null) {
                ((HalfScreenController) host.getHalfScreenDelegate()).add(this);
            }
        }
        return true;
    }

    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public final void setEdit(boolean isEdit) {
        // The flag is stored even without an item, but everything else needs keyItem. Edit mode
        // shows the ring with the left or right selection icon and hides the label; play mode
        // restores the pad background, the hidden ring and the "L"/"R" text.
        this.editMode = isEdit;

        KeyMappingItem item = keyItem;
        if (item == null) {
            return;
        }

        setStatus(Status.IDEL);

        if (label != null) {
            label.setVisibility(isEdit ? INVISIBLE : VISIBLE);
        }

        boolean left = item.oneOfType(11);
        int backgroundResId = isEdit
                ? left
                    ? R.drawable.gaming_icon_keyselect_leftwheel
                    : R.drawable.gaming_icon_keyselect_rightwheel
                : R.drawable.gaming_view_float_joy_ball_pad;

        if (label != null) {
            label.setText(isEdit ? "" : left ? "L" : "R");
        }

        ringView.setBackgroundResource(backgroundResId);
        ringView.setVisibility(isEdit ? VISIBLE : INVISIBLE);
    }

    @Override
    public final void setSelected(boolean sel) {
        // Selection is shown on the ring and passed to the half-screen controller when there is
        // one.
        if (ringView != null) ringView.setSelected(sel);
        HalfScreenHost host = this.halfScreenHost;
        if (host != null && host.getHalfScreenDelegate() != null) {
            ((HalfScreenController) host.getHalfScreenDelegate()).select(this, sel);
        }
    }

    @Override
    public void setScale(int level) {
        this.rectDirty = true; //缩放无回调，标记需要计算半平面控制矩形边界
        // Also saves the level into the item, so it is kept with the mapping.
        ExtFunctionsKt.applyScaleByLevel(this, level);

        KeyMappingItem item = keyItem;
        if (item != null) item.scale = level;
    }

    @Override
    public void dispatchTouch(MotionEvent ev) {
        handleTouch(this, ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyMappingItem item = keyItem;
        if (item == null || !item.isHalfScreenControl()) return;

        HalfScreenHost halfScreenHost = this.halfScreenHost;
        if (halfScreenHost == null || halfScreenHost.getHalfScreenDelegate() == null) return;

        HalfScreenController controller = (HalfScreenController) this.halfScreenHost.getHalfScreenDelegate();
        controller.views.remove(this);
        if (this == controller.current) {
            controller.clear();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // Edit mode always consumes the touch for dragging. Half-screen items return false so
        // their touches reach the controller, which calls dispatchTouch. Everything else goes to
        // handleTouch.
        if (editMode && touchHandler != null) {
            touchHandler.handleTouch(v, ev);
            return true;
        }

        KeyMappingItem item = keyItem;
        if (item != null && item.isHalfScreenControl()) {
            return false;
        }

        return handleTouch(v, ev);
    }

    public final boolean handleTouch(@NonNull View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int index = ev.getActionIndex();
                pointerId = ev.getPointerId(index);
                downX = ev.getX(index);
                downY = ev.getY(index);
                MouseHelper.performHaptic(v);
                setStatus(Status.MOVING);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(pointerId);
                // If the tracked finger is gone, the drag restarts from the event's first pointer,
                // and the pointer at the action index is adopted.
                if (index == MotionEvent.INVALID_POINTER_ID) { // 记录的手指已失效，重新记录起点
                    downX = ev.getX();
                    downY = ev.getY();
                    index = ev.getActionIndex();
                    pointerId = ev.getPointerId(index);
                }

                final float x = ev.getX(index), y = ev.getY(index);
                ViewGroup.LayoutParams textViewParams = label.getLayoutParams();
                if (textViewParams instanceof FrameLayout.LayoutParams) {
                    double ex = x - downX;
                    double ey = y - downY;
                    // atan gives -90..90 degrees, and the ex == 0 case is set to plus or minus 90
                    // to avoid dividing by zero. Adding 90 (or subtracting 90 when ex < 0) maps
                    // the drag onto the indicator's rotation. A drag straight up (ex 0, ey < 0)
                    // gives -90 + 90 = 0 and leaves the top marker up; a drag right gives 0 + 90 =
                    // 90.
                    double angleRadians = ex == 0 ? ey > 0 ? Math.PI / 2 : -Math.PI / 2
                            : Math.atan(ey / ex);
                    double angleDeg = Math.toDegrees(angleRadians);
                    double deg;
                    if (Math.abs(ex) < touchSlop && Math.abs(ey) < touchSlop) {
                        container.setVisibility(INVISIBLE);
                    } else {
                        deg = ex < 0 ? angleDeg - 90 : angleDeg + 90;
                        container.setVisibility(VISIBLE);
                        container.setRotation((float) deg);
                    }

                    // Squared distances are compared to avoid a square root. With a radius of 27
                    // and a drag of (54, 0), 2916 > 729, so the offset becomes (27, 0) and the
                    // output is 1.0, 0.0.
                    double dis = ex * ex + ey * ey;
                    if (dis > ballRadius * ballRadius) {
                        ex = (ex < 0 ? -1 : 1) * (ballRadius * Math.cos(angleRadians));
                        ey = (ex < 0 ? -1 : 1) * (ballRadius * Math.sin(angleRadians));
                    }

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) label.getLayoutParams();
                    // The margins move the knob away from its centered gravity by the clamped
                    // offset, truncated to whole pixels.
                    lp.leftMargin = (int) ex;
                    lp.topMargin = (int) ey;
                    label.setLayoutParams(lp);
                    if (imeController != null) {
                        // Sends 0x71, 0, the stick side and the two offsets divided by ballRadius,
                        // so each component lies in -1..1.
                        imeController.sendInput(
                                0x71, 0,
                                wheelSide,
                                MouseHelper.formatDouble(ex / ballRadius), MouseHelper.formatDouble(ey / ballRadius));
                    }

                    return true;
                }
                // 布局参数不可用时按抬起处理
            }
            // The shared release path, which the move case also falls into. The knob is
            // re-centered and 0,0 is sent so the game sees a centered stick.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                setStatus(Status.IDEL);

                if (imeController != null) {
                    imeController.sendInput(
                            0x71, 0,
                            wheelSide,
                            0.0, 0.0);
                }

                return true;
            }
        }
        // Other actions, such as secondary pointer down or up, are not handled and return false.
        return false;
    }

    public final void setStatus(Status s) {
        // Repeating the current status does nothing. IDEL gives the label new 42-unit centered
        // parameters, dropping any drag offset, and hides the ring and indicator.
        if (status.equals(s)) return;
        status = s;
        switch (s) {
            case MOVING: {
                ringView.setVisibility(VISIBLE);
                break;
            }
            case IDEL: {
                int width = MouseHelper.scaleIntToScreen(42);
                label.setLayoutParams(new LayoutParams(width, width, Gravity.CENTER));
                ringView.setVisibility(INVISIBLE);
                container.setVisibility(INVISIBLE);
                break;
            }
        }
    }


    // 半屏控制时的触摸区域
    public Rect halfScreenRect = null;
    /**
     * Set by applyItem, setScale and size changes; getBounds recomputes the rectangle only while
     * it is set.
     */
    public boolean rectDirty = true;
    public @Nullable HalfScreenHost halfScreenHost;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectDirty = true;
    }

    @Override
    public Rect getBounds() {
        KeyMappingItem item = keyItem;
        if (item == null || !item.isHalfScreenControl()) {
            return null;
        }

        if (halfScreenRect == null) {
            halfScreenRect = new Rect();
        }

        KeyMappingItem item1 = keyItem;
        if (item1 != null && halfScreenRect != null && rectDirty) {
            rectDirty = false;

            if (item1.isLeftHalfScreen()) {
                halfScreenRect.set(
                        0, 0, MouseHelper.screenWidth / 2 + (int) MouseHelper.getViewWidth(this) / 2,
                        MouseHelper.screenHeight);
            } else if (keyItem.isRightHalfScreen()) {
                halfScreenRect.set(
                        MouseHelper.screenWidth / 2 - (int) MouseHelper.getViewWidth(this) / 2, 0,
                        MouseHelper.screenWidth, MouseHelper.screenHeight);
            }
        }

        return halfScreenRect;
    }
}
