/*
 * Shows a direction pad key and turns touches on it into pad button presses sent through the
 * session runtime. create sizes the square view, places it in the parent from the item's
 * normalized position and centres its pivot. bind then attaches the item and a drag helper for
 * edit mode. onTouch either hands the gesture to that helper or maps the touch point to up, down,
 * left and right. press keeps the pressed array as the last state sent, so only changes reach the
 * runtime.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.xy3dminicg.R;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;

/**
 * The game pad's direction pad (type 12). A touch presses the pad buttons up (12), down (13),
 * left (14) and right (15) by its side of the centre; a diagonal presses two.
 */
public final class DpadView extends FrameLayout implements EditableKeyView, View.OnTouchListener {
    @Nullable
    public KeyMappingItem item;
    @Nullable
    public KeyDragHelper dragHandler;
    @Nullable
    public final GameRuntime runtime;
    public boolean editable = false;
    /**
     * Held state of up, down, left and right.
     */
    public final boolean[] pressed = new boolean[4];

    public DpadView(@NonNull Context context) {
        super(context);
        // runtime may be null; press then only updates the held state and sends nothing.
        runtime = ExtFunctionsKt.getRuntime(context);
        setBackgroundResource(R.drawable.gaming_icon_keyselect_direction_udlr_wheel);
        setOnTouchListener(this);
    }

    @NonNull
    public static DpadView create(@NonNull FrameLayout parent, @NonNull KeyMappingItem item) {
        // One side length serves for width, height and pivot, so the scale level applied by
        // setScale grows and shrinks the pad around its centre.
        int size = MouseHelper.scaleIntToScreen(111);
        DpadView view = new DpadView(parent.getContext());
        LayoutParams params = new LayoutParams(size, size);
        params.topMargin = MouseHelper.expandFromNormalizedY(item.y, size);
        params.leftMargin = MouseHelper.expandFromNormalizedX(item.x, size);
        parent.addView(view, params);
        view.setPivotX(size / 2f);
        view.setPivotY(size / 2f);
        return view;
    }

    @Override
    public EditableKeyView bind(KeyMappingItem keyItem, boolean editMode, HalfScreenHost host) {
        item = keyItem;
        dragHandler = new KeyDragHelper(keyItem, host);
        applyItem(keyItem);
        setEdit(editMode);
        setScale(keyItem.scale);
        return this;
    }

    @Override
    public KeyMappingItem get() {
        return item;
    }

    @Override
    public void setEdit(boolean editMode) {
        editable = editMode;
    }

    @Override
    public void setScale(int scale) {
        ExtFunctionsKt.applyScaleByLevel(this, scale);
        // The level is also written back to the item so the edited scale stays with it; before
        // bind the item is null and only the view is scaled.
        if (item != null) item.scale = scale;
    }

    @Override
    public boolean applyItem(KeyMappingItem keyItem) {
        return keyItem.oneOfType(12);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In edit mode every touch goes to the drag helper, so moving the pad sends no input.
        if (editable && dragHandler != null) {
            return dragHandler.handleTouch(v, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // A third of the half size around the centre presses nothing.
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float dead = Math.min(getWidth(), getHeight()) / 6f;
                // On a 111 px pad the centre is 55.5 and the dead zone is 18.5: a touch at (80,
                // 20) gives dx 24.5 and dy -35.5, so up and right are held together.
                press(dy < -dead, dy > dead, dx < -dead, dx > dead);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling releases every direction still held.
                press(false, false, false, false);
                return true;
            default:
                // Other actions, such as a second pointer, are consumed without changing the held
                // state.
                return true;
        }
    }

    public final void press(boolean up, boolean down, boolean left, boolean right) {
        boolean[] next = {up, down, left, right};
        for (int i = 0; i < 4; i++) {
            // A message goes out only when a direction changes: 112 when it becomes held, 114 when
            // released, with button 12 + i. The held state is stored even when there is no
            // runtime.
            if (pressed[i] != next[i] && runtime != null) {
                runtime.sendInput(next[i] ? 112 : 114, 0, 0, 12 + i);
            }
            pressed[i] = next[i];
        }
    }
}
