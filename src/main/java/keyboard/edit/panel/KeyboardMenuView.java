/*
 * Builds the key editor's menu in code: a top bar whose four buttons only forward to the delegate,
 * and a bottom keyPanel that stays hidden until selectView receives an EditableKeyView. The
 * panel's scale, mode and half-screen actions change the selected view's KeyMappingItem in place,
 * re-apply it to the view and call delegate.markDirty. Each action does nothing while delegate is
 * null, so the owner must call setDelegate, and setMultiPlan where needed, before taps have any
 * effect. The delete and replace actions hand the selected view itself to the delegate.
 */
package keyboard.edit.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.xy3dminicg.R;

import app.gaming.keyedit.view.EditableKeyView;
import app.gaming.keymap.ExtFunctionsKt;

/**
 * The key editor's menu: a bar to add keys, reset, save and quit, and a panel for the selected
 * key to delete, replace, scale it and switch its mode.
 */
public final class KeyboardMenuView extends FrameLayout {

    /**
     * What the menu asks of the edit controller.
     */
    public interface KeyboardMenuDelegate {
        void showQuitConfirm();

        void applyItemKey(@NonNull KeyMappingItem item, String key);

        /**
         * true asks about the left half, false about the right half.
         */
        boolean canSwapHalfScreen(boolean isLeft);

        /**
         * Receives multiPlan when the add button is tapped.
         */
        void setKeySelector(boolean isSimpleKeyboard);

        void showReplaceDialog(View ctl);

        void removeItem(View ctl);

        void markDirty();

        void close();

        void showResetConfirm();
    }

    @Nullable
    public KeyboardMenuDelegate delegate;
    /**
     * Passed to setKeySelector as the simple-keyboard flag.
     */
    public boolean multiPlan = false;
    @Nullable
    public InputView.KeyBoardType keyboardType;
    /**
     * Assigned only in selectView, so it is always an EditableKeyView or null.
     */
    @Nullable
    public View selected;

    public final LinearLayout keyPanel;
    public final TextView modeButton;
    public final TextView halfButton;

    public KeyboardMenuView(@NonNull Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xCC1E2023);
        addButton(bar, R.string.controls_menu_add, v -> {
            if (delegate != null) delegate.setKeySelector(multiPlan);
        });
        addButton(bar, R.string.gaming_keyboard_edit_reset, v -> {
            if (delegate != null) delegate.showResetConfirm();
        });
        addButton(bar, R.string.gaming_keyboard_edit_save, v -> {
            if (delegate != null) delegate.close();
        });
        addButton(bar, R.string.gaming_keyboard_edit_title_quit, v -> {
            if (delegate != null) delegate.showQuitConfirm();
        });
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        keyPanel = new LinearLayout(context);
        keyPanel.setOrientation(LinearLayout.HORIZONTAL);
        keyPanel.setBackgroundColor(0xCC1E2023);
        // The target is captured before selectView(null) clears selected; the panel is hidden and
        // the view deselected before the delegate removes it.
        addButton(keyPanel, R.string.controls_menu_delete, v -> {
            View target = selected;
            if (delegate != null && target != null) {
                selectView(null);
                delegate.removeItem(target);
            }
        });
        addButton(keyPanel, R.string.controls_menu_replace, v -> {
            if (delegate != null && selected != null) delegate.showReplaceDialog(selected);
        });
        // Steps of one level down or up; scaleBy keeps the result within 0 to 10.
        addButton(keyPanel, R.string.controls_menu_smaller, v -> scaleBy(-1));
        addButton(keyPanel, R.string.controls_menu_bigger, v -> scaleBy(1));
        modeButton = addButton(keyPanel, R.string.controls_menu_mode, v -> switchMode());
        halfButton = addButton(keyPanel, R.string.controls_menu_half_screen, v -> switchHalfScreen());
        addView(keyPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Shown only by selectView once a key view with an item is selected.
        keyPanel.setVisibility(GONE);
    }

    /**
     * text is a string resource id; the 10 dp padding applies on all four sides. The button is
     * returned so callers can show or hide it later.
     */
    public final TextView addButton(LinearLayout parent, int text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        int padding = ExtFunctionsKt.dpToPx(10);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    public void setDelegate(@Nullable KeyboardMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public void setMultiPlan(boolean multiPlan) {
        this.multiPlan = multiPlan;
    }

    public void setKeyboardType(@Nullable InputView.KeyBoardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * Selects a key view, or clears the selection with null.
     */
    public void selectView(@Nullable View view) {
        // The old view is deselected only when it differs, so selecting the same view again keeps
        // it highlighted.
        if (selected != null && selected != view) {
            selected.setSelected(false);
        }
        // Any view that is not an EditableKeyView clears the selection.
        selected = view instanceof EditableKeyView ? view : null;
        if (selected != null) {
            selected.setSelected(true);
        }
        KeyMappingItem item = selected == null ? null : ((EditableKeyView) selected).get();
        keyPanel.setVisibility(item == null ? GONE : VISIBLE);
        if (item != null) {
            // The mode button shows for combine keys and for items of type 0; the half-screen
            // button only for joystick items.
            modeButton.setVisibility(item.isCombine() || item.type() == 0 ? VISIBLE : GONE);
            halfButton.setVisibility(ExtFunctionsKt.isJoystickItem(item) ? VISIBLE : GONE);
        }
    }

    /**
     * Scale levels run from 0 to 10.
     */
    public final void scaleBy(int step) {
        if (!(selected instanceof EditableKeyView) || delegate == null) {
            return;
        }
        EditableKeyView keyView = (EditableKeyView) selected;
        KeyMappingItem item = keyView.get();
        // Clamped to 0..10: at scale 10 a step of +1 stays 10, so nothing is applied and markDirty
        // is skipped; at scale 3 a step of -1 gives 2.
        int scale = Math.max(0, Math.min(10, item.scale + step));
        if (scale != item.scale) {
            keyView.setScale(scale);
            delegate.markDirty();
        }
    }

    /**
     * A combine key switches between sending its keys together and in order; a plain key between
     * normal, lock and mouse move.
     */
    public final void switchMode() {
        if (!(selected instanceof EditableKeyView) || delegate == null) {
            return;
        }
        EditableKeyView keyView = (EditableKeyView) selected;
        KeyMappingItem item = keyView.get();
        // For a plain key the checks run in order: a locked key becomes mouse move; otherwise a
        // state with bit value 2 set becomes normal; anything else becomes locked.
        if (item.isCombine()) {
            if (item.isSendInOrder()) {
                item.setStateDefault();
            } else {
                item.setSendInOrder();
            }
        } else if (item.isLock()) {
            item.setMouseMove();
        } else if ((item.state & 2) == 2) {
            item.setNormalKey();
        } else {
            item.setLock();
        }
        // Runs after every mode change and before the item is applied back to the view.
        item.addLocalStateModifyState();
        keyView.applyItem(item);
        delegate.markDirty();
    }

    /**
     * A joystick moves to the left half, then the right half, then back to its place.
     */
    public final void switchHalfScreen() {
        if (!(selected instanceof EditableKeyView) || delegate == null) {
            return;
        }
        EditableKeyView keyView = (EditableKeyView) selected;
        KeyMappingItem item = keyView.get();
        int state;
        // Left goes to right if allowed, else default; right always goes to default; any other
        // state tries left, then right, then default. If only the right half is allowed, the cycle
        // is default, right, default.
        if (item.isLeftHalfScreen()) {
            state = delegate.canSwapHalfScreen(false) ? KeyMappingItem.RIGHT_HALF_SCREEN : KeyMappingItem.DEFAULT;
        } else if (item.isRightHalfScreen()) {
            state = KeyMappingItem.DEFAULT;
        } else {
            state = delegate.canSwapHalfScreen(true) ? KeyMappingItem.LEFT_HALF_SCREEN
                    : delegate.canSwapHalfScreen(false) ? KeyMappingItem.RIGHT_HALF_SCREEN : KeyMappingItem.DEFAULT;
        }
        // Replaces the whole state value, so any other state bits are dropped.
        item.state = state;
        item.addLocalStateModifyState();
        keyView.applyItem(item);
        // Marks the view selected again after the item is re-applied.
        selected.setSelected(true);
        delegate.markDirty();
    }
}
