/*
 * Shows one labelled game pad button and turns touches on it into key down and key up. applyItem
 * sets the label from the item's name, and the static helpers size the view by that name. onTouch
 * passes the bound item and the view's runtime to MouseHelper.keyboardState on press and on
 * release. In edit mode every touch goes to the drag helper instead, so the button sends nothing
 * while it is being moved.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.xy3dminicg.R;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;

/**
 * One game pad button (type 10). Press and release go out as the pad button messages 112 and 114.
 */
public final class GamePadButtonView extends AppCompatTextView implements EditableKeyView, View.OnTouchListener {
    @Nullable
    public KeyMappingItem item;
    @Nullable
    public KeyDragHelper dragHandler;
    @Nullable
    public final GameRuntime runtime;
    public boolean editable = false;

    public GamePadButtonView(@NonNull Context context) {
        super(context);
        runtime = ExtFunctionsKt.getRuntime(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
        setOnTouchListener(this);
    }

    /**
     * Shoulder and trigger buttons are wide, back and start small, the others round.
     */
    public static int getViewWidth(String name) {
        switch (name) {
            case "button_lb":
            case "button_rb":
            case "button_lt":
            case "button_rt":
                return MouseHelper.scaleIntToScreen(56);
            case "button_back":
            case "button_start":
                return MouseHelper.scaleIntToScreen(36);
            default:
                return MouseHelper.scaleIntToScreen(40);
        }
    }

    /**
     * Together with getViewWidth this gives 56x28 for shoulder and trigger buttons, 36x28 for back
     * and start, and 40x40 for every other name, all scaled to the screen.
     */
    public static int getViewHeight(String name) {
        switch (name) {
            case "button_lb":
            case "button_rb":
            case "button_lt":
            case "button_rt":
            case "button_back":
            case "button_start":
                return MouseHelper.scaleIntToScreen(28);
            default:
                return MouseHelper.scaleIntToScreen(40);
        }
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
        // Writes the level back to the item so the edited scale is kept; before bind only the view
        // is scaled.
        if (item != null) item.scale = scale;
    }

    @Override
    public boolean applyItem(KeyMappingItem keyItem) {
        // An item of another type leaves the text unchanged and returns false.
        if (!keyItem.oneOfType(10)) {
            return false;
        }
        if ("button_back".equals(keyItem.name)) {
            setText(R.string.gaming_key_selector_btn_back);
        } else if ("button_start".equals(keyItem.name)) {
            setText(R.string.gaming_key_selector_btn_start);
        } else {
            // Any other name shows the part after "button_" in capitals, so "button_a" reads "A";
            // the checks above accept a null name, but this line needs one.
            setText(keyItem.name.replace("button_", "").toUpperCase());
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (editable && dragHandler != null) {
            // In edit mode the drag helper takes the touch, so no key is sent while the button is
            // moved.
            return dragHandler.handleTouch(v, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed state drives the background's pressed look, and the haptic pulse
                // comes only on press.
                v.setPressed(true);
                MouseHelper.performHaptic(v);
                MouseHelper.keyboardState.onKeyDown(item, runtime);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like a release, so a gesture taken away by a parent does not leave
            // the key held.
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                MouseHelper.keyboardState.onKeyUp(item, runtime);
                return true;
            default:
                // Returning true for moves and other actions keeps the gesture with this view
                // until it ends.
                return true;
        }
    }
}
