/*
 * A full-screen layer that shows and edits key-mapping buttons for either the keyboard-and-mouse
 * or the gamepad layout, above a touch frame used for mouse input. While attached it listens on
 * the global event bus. A keyboard change event shows the layer only when the event's type matches
 * its own, then binds the runtime's mapping controller and switches edit mode. The first edit-mode
 * switch loads the mapping items asynchronously, and setItems rebuilds the key view children from
 * them. Adding, removing or replacing an item marks the edit controller dirty, and combine items
 * get numbered labels from labelAllocator.
 */
package app.gaming.mouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R$drawable;
import com.netease.android.zennorio.gaming.R$string;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.gaming.keyedit.view.EditModeListener;
import app.gaming.keyedit.view.EditableKeyView;
import app.gaming.keyedit.view.HalfScreenController;
import app.gaming.keyedit.view.HalfScreenDelegate;
import app.gaming.keyedit.view.HalfScreenHost;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.keymapping.MultiKeyMappingController;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

import keyboard.edit.panel.EditModeBase;
import keyboard.edit.panel.KeyboardEditController;
import keyboard.edit.panel.SimpleKeyboardEditController;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ViewConstructor")
public final class KeyMappingView extends FrameLayout implements HalfScreenHost {

    @SuppressLint("ClickableViewAccessibility")
    public KeyMappingView(@NonNull InputView parent, InputView.KeyBoardType type) {
        super(parent.getContext());
        setBackgroundResource(R$drawable.gaming_hardware_bg);
        setClipChildren(false);
        keyBoardType = type;
        // KEY_MOUSE boards use keyboard status; every other type is treated as a gamepad.
        status = InputView.KeyBoardType.KEY_MOUSE.equals(keyBoardType) ? KeySelectorView.Status.KEYBOARD : KeySelectorView.Status.GAME_PAD;
        // The view attaches itself to the parent here, filling it.
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mouseView = new SwitchableTouchFrame(parent.getContext());
        mouseView.setBackgroundResource(R$drawable.gaming_hardware_bg);
        // In edit mode, a touch down on the empty mouse surface clears the selection. Returning
        // true consumes every touch there.
        mouseView.editTouchListener = (view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (editController != null)
                    editController.onViewSelected(null);
            }
            return true;
        };
        addView(mouseView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without this, getChildDrawingOrder below would not be consulted.
        setChildrenDrawingOrderEnabled(true);
        halfScreenDelegate = new HalfScreenController(this);
    }

    @Override public HalfScreenDelegate getHalfScreenDelegate() {
        return halfScreenDelegate;
    }

    @Subscribe("on_apply_key_board_change")
    public void onKeyBoardChange(InputView.InputViewVisibilityEvent e) {
        // boardState is kept even when this view ends up hidden. setEditMode later writes its edit
        // flag into it.
        boardState = e.state;
        boolean visible = keyBoardType.equals(e.state.keyBoardType);
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {return;}
        // The key-name flag is applied again because setKeyNameVisible skips the children while
        // the view is not visible.
        setKeyNameVisible(keyNamesVisible);
        boolean editState = e.state.editMode;
        getKeyMapping().bindRuntime(status, ExtFunctionsKt.getRuntime(getContext()));
        if (editController == null) {
            // The controller kind is fixed on first show, chosen by the runtime's cloudPc flag.
            editController = ExtFunctionsKt.getRuntime(getContext()).getTouchState().cloudPc ? new SimpleKeyboardEditController(this) : new KeyboardEditController(this);
        }
        // If handleBack takes the change, edit mode is left as it is.
        if (!editController.handleBack(editState)) {
            setEditMode(editState);
        }
        // Also clear the pressed key states
        MouseHelper.KeyboardState keyboardState = MouseHelper.keyboardState;
        keyboardState.pressedKeys.clear();
        keyboardState.updateModifierFlags();
    }

    /**
     * v is ignored; any call marks the layout as changed.
     */
    public final void lockEditor(View v) {
        if (editController != null)
            editController.setDirty(true);
    }

    public EditableKeyView addItem(KeyMappingItem item) {

        if (item == null)
            return null;

        keyMappingItems.add(item);
        // Marks the item as locally added, unlike setItems, which resets the state of loaded
        // items.
        item.setLocalStateAdd();
        if (ExtFunctionsKt.isCombineItem(item)) {
            KeyNameAllocator allocator = labelAllocator;
            // Only combine items of type 15 with no display text get a generated label, prefix +
            // n, with n from 1 to 99.
            if (item.type() == 15 && TextUtils.isEmpty(item.display)) {
                int index;
                // find the first free label slot, advancing the allocator's cursor
                while (true) {
                    // The cursor starts at nextIndex and moves past used slots. At 99 it falls
                    // back to slot 98 (label 99) even if that slot is taken. Example: with used[0]
                    // and used[1] set and nextIndex 0, index reaches 2 and the label is prefix +
                    // "3". The cursor stops on the chosen slot, so the next call moves past it.
                    index = allocator.nextIndex;
                    if (index >= 99) {
                        index = 98;
                        break;
                    }
                    if (!allocator.used[index]) break;
                    index++;
                    allocator.nextIndex = index;
                }

                allocator.used[index] = true;
                item.display = allocator.prefix + (index + 1);
            }
        }
        // The new key view is created in edit state with the current key-name flag.
        EditableKeyView btn = ExtFunctionsKt.createKeyView(this, item, true, keyNamesVisible,this);

        if (btn instanceof View) {
            lockEditor((View) btn);
        }
        return btn;
    }

    public final void selectView(View v) {
        if (v instanceof EditableKeyView) {
            if (editController != null)
                editController.onViewSelected(v);
        }
    }

    public final void removeItem(View v) {
        // Only key views are handled. A combine item's index goes back to the allocator so its
        // label can be reused.
        if (! (v instanceof EditableKeyView)) {return;}
        KeyMappingItem togo = ((EditableKeyView) v).get();
        keyMappingItems.remove(togo);
        if (ExtFunctionsKt.isCombineItem(togo)) {
            KeyNameAllocator allocator = labelAllocator;
            allocator.release(allocator.indexOf(togo));
        }
        // The controller is marked dirty before the view is removed, and the selection is cleared
        // after the view is gone.
        if (editController != null)
            editController.setDirty(true);
        removeView(v);
        if (editController != null)
            editController.onViewSelected(null);
    }

    public void replaceItem(View v, EditableKeyView editableKeyView, KeyMappingItem old, KeyMappingItem toMod) {
        Object keyView = v;
        if (editController != null)
            editController.setDirty(true);
        // If applyItem returns false, this view cannot take the changed item, so it is removed and
        // a fresh key view is created from old.
        if (!editableKeyView.applyItem(old.copy(toMod))) {
            removeView(v);
            keyView = ExtFunctionsKt.createKeyView(this, old, true, keyNamesVisible,this);
        }
        // The position is synced for whichever view ended up in place.
        MouseHelper.copyPositionTo(keyView, old);
    }

    public void updateItems(boolean editMode, ArrayList items) {
        setItems(items, editMode);
    }

    public void setItems(@Nullable ArrayList<KeyMappingItem> items, boolean editMode) {
        // A null list leaves both the items and the views unchanged.
        if (items == null)
            return;

        keyMappingItems.clear();
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift the later children.
        int childCount = getChildCount();
        ArrayList<View> childrenToRemove = new ArrayList<>(childCount);
        // remove current items
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Only key views are removed; the mouse frame and any other children stay.
            if (view instanceof EditableKeyView)
                childrenToRemove.add(view);
        }
        for (View view : childrenToRemove)
            removeView(view);

        if (editController != null)
            editController.onViewSelected(null);

        // add new items
        keyMappingItems.addAll(items);
        // Loaded items start with a clean local state.
        for (KeyMappingItem item : keyMappingItems) {
            item.resetLocalState();
        }

        KeyNameAllocator allocator = labelAllocator;
        ArrayList<KeyMappingItem> itemList = keyMappingItems;
        // The allocator is rebuilt from scratch: the cursor goes back to 0, and a slot is marked
        // at indexOf - 1 for each item whose indexOf is 1..99. Example: an item at 3 sets used[2],
        // so the next addItem skips label 3.
        allocator.nextIndex = 0;
        Arrays.fill(allocator.used, false);
        if (itemList != null && !itemList.isEmpty()) {
            for (KeyMappingItem it : itemList) {
                int index = allocator.indexOf(it);
                if (index < 1 || index > 99) continue;
                allocator.used[index - 1] = true;
            }
        }

        // Views are built from the caller's list with the requested edit mode.
        for (KeyMappingItem item : items) {
            ExtFunctionsKt.createKeyView(this, item, editMode, keyNamesVisible, this);
        }

        HalfScreenController delegate = halfScreenDelegate;
        if (delegate != null) {
            delegate.editMode = editMode;
            delegate.update();
        }
    }

    /**
     * While the half-screen panel is showing, the container of the hidden half is drawn second to
     * last and the panel view last. The remaining children keep their order. Example with 6
     * children, the hidden container at 2 and the panel at 4: the drawing order is 0, 1, 3, 5, 2,
     * 4.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int drawingIndex) {
        HalfScreenController controller = halfScreenDelegate;
        if (controller == null) return super.getChildDrawingOrder(childCount, drawingIndex);
        if (controller.isShowing()) {
            View hideContainer = controller.panel.get().isLeftHalfScreen() ? controller.leftContainer : controller.rightContainer;
            int hiddenChindIndex = indexOfChild(hideContainer);
            if (hiddenChindIndex > -1) {
                if (drawingIndex == childCount - 2) {
                    return hiddenChindIndex;
                } else {
                    View scrollView = controller.panel.getView();
                    int scrollViewIndex = indexOfChild(scrollView);
                    if (scrollViewIndex > -1) {
                        if (drawingIndex == childCount - 1) {
                            return scrollViewIndex;
                        } else if (drawingIndex >= scrollViewIndex - 1) {
                            drawingIndex += 2;
                        } else if (drawingIndex >= hiddenChindIndex) {
                            drawingIndex++;
                        }
                    }
                }
            }
        }
        return drawingIndex;
    }

    /**
     * The opacity passed to setAlpha, from 0 to 1. The applied alpha is scale * 0.68 + 0.32, so a
     * scale of 0 still shows at 0.32.
     */
    public float scale = 1.0f;
    /**
     * Set by the first setEditMode call, which loads the items only once.
     */
    public boolean initialized = false;
    public boolean keyNamesVisible = true;
    @Nullable public EditModeBase editController = null;
    @Nullable public InputView.InputViewMouseEvent boardState = null;
    @Nullable public HalfScreenController halfScreenDelegate;
    @Nullable public SwitchableTouchFrame mouseView;
    public final InputView.KeyBoardType keyBoardType;
    public final KeySelectorView.Status status;
    /**
     * Gives combine items numbered labels, using a string resource as the prefix.
     */
    public final KeyNameAllocator labelAllocator = new KeyNameAllocator(ExtFunctionsKt.getStringRes(R$string.gaming_key_selector_btn_combine));
    public final DistanceCalculator distanceCalculator = new DistanceCalculator(this);
    /**
     * The items currently shown, kept in step with the key view children by addItem, removeItem
     * and setItems.
     */
    public ArrayList<KeyMappingItem> keyMappingItems = new ArrayList<>();

    @Override
    public void onAttachedToWindow() {
        // The bus delivers events such as on_apply_key_board_change only while the view is
        // attached. Detaching unregisters before calling super.
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDetachedFromWindow();
    }

    @Override final public void setAlpha(float alpha) {
        // Values outside 0..1 are ignored entirely. Example: 0.5 is stored and applied as 0.66.
        if (alpha < 0.0f || alpha > 1.0f) {return;}
        scale = alpha;
        // While hidden, the value is stored but not applied; setEditMode applies it on later
        // switches.
        if (getVisibility() != View.VISIBLE) {return;}
        super.setAlpha(scale * 0.68f + 0.32f);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setEditMode(boolean editMode) {
        if (mouseView != null)
            SwitchableTouchFrame.applyTouchListener(mouseView, editMode);
        // Edit mode forces full opacity, since 1 * 0.68 + 0.32 = 1.
        super.setAlpha((editMode ? 1.0f : scale) * 0.68f + 0.32f);
        if (editController != null)
            editController.attachMenu(this, editMode);
        // Leaving edit mode clears the dirty flag and posts a tap event carrying false on the bus.
        if (!editMode) {
            if (editController != null)
                editController.setDirty(false);
            ((EventBusImpl) EventBuses.global).post(new BallView.TapEvent(false));
        }
        // The first call loads the items asynchronously, and the callback captures this editMode.
        if (!initialized)
        {
            initialized = true;
            MultiKeyMappingController kmc = getKeyMapping();
            kmc.loadKeyItems(items -> setItems(items, editMode));
        } else {
            // Later calls push the mode to boardState, the half-screen controller and every key
            // view.
            if (boardState != null)
                boardState.editMode = editMode;
            HalfScreenController delegate = halfScreenDelegate;
            if (delegate != null) {
                delegate.editMode = editMode;
                delegate.update();
            }
            for (int i = 0, childCount = getChildCount(); i < childCount; i++)
            {
                View child = getChildAt(i);
                if (child instanceof EditableKeyView)
                    ((EditableKeyView) child).setEdit(editMode);
            }
        }
    }

    public void setKeyNameVisible(boolean showTipText) {
        keyNamesVisible = showTipText;
        // The flag is always stored, but children are updated only while the view is visible.
        if (getVisibility() != View.VISIBLE) {return;}
        for (int i = 0, l = getChildCount(); i < l; i++) {
            View child = getChildAt(i);
            if (child instanceof EditModeListener) {
                ((EditModeListener) child).setDisplayEnabled(keyNamesVisible);
            }
        }
    }

    @Nullable
    public final View getMouseView() {
        return mouseView;
    }

    /**
     * The runtime's touch state, looked up from the context on each call.
     */
    public MultiKeyMappingController getKeyMapping() {
        return ExtFunctionsKt.getRuntime(getContext()).getTouchState();
    }

    /**
     * A touch frame that holds two listeners. setOnTouchListener stores the normal one,
     * editTouchListener is assigned directly, and applyTouchListener installs one or the other.
     */
    public static final class SwitchableTouchFrame extends FrameLayout {

        public SwitchableTouchFrame(@NonNull Context context) {
            super(context);
        }

        public View.OnTouchListener touchListener;
        public View.OnTouchListener editTouchListener;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void setOnTouchListener(View.OnTouchListener l) {
            touchListener = l;
            super.setOnTouchListener(l);
        }

        // switches the active listener without replacing the stored normal one
        public static void applyTouchListener(SwitchableTouchFrame frame, boolean isEditing) {
            frame.setOnTouchListenerDirect(isEditing ? frame.editTouchListener : frame.touchListener);
        }

        private void setOnTouchListenerDirect(View.OnTouchListener l) {
            super.setOnTouchListener(l);
        }

    }

    /**
     * A guide drawn over the key views; new wheels are placed below it.
     */
    public static final class GuideView extends View {
        public GuideView(@NonNull Context context) {
            super(context);
        }
    }
}
