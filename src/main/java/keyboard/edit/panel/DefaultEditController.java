/*
 * Runs the key-mapping edit session when no plan editor is involved, and is the shared helper that
 * the keyboard and simple-keyboard controllers wrap. It owns the floating KeyboardMenuView and the
 * dirty flag. Edits call markDirty. Quit and close then either leave edit mode at once or post a
 * QuitDialog.QuitParams on the global event bus whose listeners save, reload or do nothing. Item
 * edits go through the shared KeyMappingView, and menu calls have no effect until
 * attachKeyboardMenu has built the menu.
 */
package keyboard.edit.panel;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.cloudgame.gaming.view.menu.MobileMenuView;

import app.core2.EnhanceManager;
import app.gaming.keyedit.view.EditableKeyView;
import app.gaming.keyedit.view.HalfScreenController;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.keymapping.KeyMappingManager;
import app.gaming.keymapping.MultiKeyMappingController;
import app.gaming.mouse.KeyMappingView;
import app.gaming.mouse.KeyNameAllocator;
import app.gaming.notify.QuitDialog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.ArrayList;

public final class DefaultEditController extends EditModeBase
        implements KeyboardMenuView.KeyboardMenuDelegate {

    /**
     * Only markDirty and setDirty assign this, so it stays true until setDirty(false). The
     * wrapping controllers read it directly to decide whether leaving needs a save prompt.
     */
    public boolean dirty = false;

    /**
     * Built lazily by attachKeyboardMenu and never cleared here. It stays null until a call with
     * introduceMode true, so every user null-checks it.
     */
    @Nullable
    public KeyboardMenuView keyboardMenu;

    @NonNull
    public final KeyMappingView keyMappingView;

    public DefaultEditController(@NonNull KeyMappingView keyMappingView) {
        this.keyMappingView = keyMappingView;
    }

    @Override
    public boolean handleBack(boolean introduceMode) {
        // Outside introduce mode this clears the menu's selection. It always returns false.
        if (keyboardMenu != null && !introduceMode) {
            keyboardMenu.selectView(null);
        }
        return false;
    }

    @Override
    public void attachMenu(FrameLayout content, boolean keyboardLocked) {
        // keyboardLocked is passed as attachKeyboardMenu's introduceMode, with false as the
        // multi-plan flag and this controller as the menu's delegate.
        attachKeyboardMenu(content, keyboardLocked, this, false);
    }

    @Override
    public final void showQuitConfirm() {
        // With unsaved edits, the dialog's first listener saves the current items and leaves edit
        // mode through resetKeyMapping. The second reloads the stored layout through
        // showKeyOptions, dropping the edits. Without edits, edit mode simply ends.
        if (dirty) {
            ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                    EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_title_save),
                    EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_save), "",
                    EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_giveout),
                    v -> resetKeyMapping(),
                    VV -> showKeyOptions(VV)));
        } else {
            keyMappingView.setEditMode(false);
        }
    }

    /**
     * Reloads the stored mapping into the view and leaves edit mode, dropping edits. Cloud PC
     * controllers load through the remote store with the same callback, while local ones build the
     * list here. If runtimeRequest is null, nothing is loaded and edit mode stays on, but the
     * BallView tap event is still posted.
     */
    public void showKeyOptions(View selectedKey) {
        MultiKeyMappingController ctrl = keyMappingView.getKeyMapping();
        MultiKeyMappingController.ItemsCallback callback = items -> saveAndClose(items);
        if (ctrl.runtimeRequest != null) {
            if (ctrl.cloudPc) {
                ctrl.getRemoteStore().loadSelectedKeys(ctrl.status, ctrl.runtimeRequest, callback);
            } else {
                KeyMappingManager store = ctrl.getLocalStore();
                KeySelectorView.Status status = ctrl.status;
                ArrayList<KeyMappingItem> list = new ArrayList<>();

                KeyMappingResponse.AllKeyMappingResponse response = store.allMappings;
                if (response != null) {
                    KeyMappingResponse res;
                    // When the stored mappings carry keyboard types, status picks the selected or
                    // user layout, and KEYBOARD asks for the simple-keyboard variant. Otherwise
                    // the user layout is used.
                    if (store.hasKeyboardType(response)) {
                        boolean isSimpleKeyboard = KeySelectorView.Status.KEYBOARD.equals(status);
                        res = response.getSelectedOrUser(isSimpleKeyboard);
                    } else {
                        res = response.getUser();
                    }
                    if (res == null) {
                        list = new ArrayList<>();
                    } else {
                        // KEYBOARD status takes the key array; any other status takes the joypad
                        // array.
                        list = KeySelectorView.Status.KEYBOARD.equals(status) ? res.cloneKeyArray() : res.cloneJoyPadArray();
                    }
                }

                // The list is empty when there are no stored mappings or no matching layout, which
                // leaves the view with no items when edit mode ends.
                callback.onItems(list);
            }
        }

        ((EventBusImpl) EventBuses.global).post(new BallView.TapEvent());
    }

    /**
     * Saves the view's current items with no completion callback, then leaves edit mode without
     * waiting for the save.
     */
    public void resetKeyMapping() {
        keyMappingView.getKeyMapping().saveKeyItems(keyMappingView.keyMappingItems, null);
        keyMappingView.setEditMode(false);
    }

    @Override
    public void applyItemKey(@NonNull KeyMappingItem ctl, String newKey) {
        KeyNameAllocator allocator = keyMappingView.labelAllocator;
        // Only type 15 items touch the label allocator. The item's current index is released and
        // the new key's index is reserved.
        if (ctl.type() == 15) {
            // release() also moves nextIndex back, so the freed label can be handed out again.
            allocator.release(allocator.indexOf(ctl));
            allocator.reserve(allocator.parseIndex(newKey));
        }
    }

    @Override
    public boolean canSwapHalfScreen(boolean isLeft) {
        // Without a half-screen delegate any swap is allowed. Otherwise a side is refused as soon
        // as one held item already occupies it, and views holding nothing are skipped. Example:
        // isLeft true plus one held item whose isLeftHalfScreen is true returns false.
        HalfScreenController delegate = keyMappingView.halfScreenDelegate;
        if (delegate == null) {
            return true;
        }
        // Fully qualified because the imported KeyMappingView is a different class from the views
        // the delegate holds.
        for (app.gaming.keyedit.view.KeyMappingView v : delegate.views) {
            KeyMappingItem held = v.get();
            if (held == null) continue;
            if (isLeft && held.isLeftHalfScreen()) return false;
            if (!isLeft && held.isRightHalfScreen()) return false;
        }
        return true;
    }

    @Override
    public final void setKeySelector(boolean isSimpleKeyboard) {
        KeySelectorView.showForAdd(keyMappingView::addItem, keyMappingView.status, isSimpleKeyboard);
    }

    @Override
    public void showReplaceDialog(View ctl) {
        // Throws ClassCastException unless the caller passes an EditableKeyView.
        EditableKeyView keyView = (EditableKeyView) ctl;
        KeyMappingItem item = keyView.get();
        String keyName = ExtFunctionsKt.getKeyDisplayName(item);
        String title = EnhanceManager.getContext().getString(R.string.gaming_virtual_setting_title_replace, keyName);
        // The key's display name is highlighted wherever it appears in the formatted title. An
        // empty name is skipped, leaving the title plain.
        String[] highlights = {keyName};
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        for (int i = 0; i < highlights.length; i++) {
            String highlight = highlights[i];
            if (!TextUtils.isEmpty(highlight)) {
                ExtFunctionsKt.highlightOccurrences(0, builder, title, 0, highlight);
            }
        }
        // The chosen key replaces the item through both the view and its key view, and whether the
        // item is a combine item is passed to the selector.
        KeySelectorView.showForReplace(key -> keyMappingView.replaceItem(ctl, keyView, item, key),
                keyMappingView.status, builder, item.isCombine(), item);
    }

    @Override
    public void removeItem(View ctrl) {
        keyMappingView.removeItem(ctrl);
    }

    @Override
    public final void onViewSelected(@Nullable View selected) {
        if (this.keyboardMenu != null) {
            this.keyboardMenu.selectView(selected);
        }
    }

    @Override
    public void markDirty() {
        this.dirty = true;
    }

    @Override
    public final void close() {
        // Makes the same decision as showQuitConfirm, but the second listener does nothing, so
        // that choice leaves edit mode and the unsaved items as they are.
        if (dirty) {
            ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                    EnhanceManager.getContext().getString(R.string.gaming_virtual_setting_save_and_back),
                    EnhanceManager.getContext().getString(R.string.gaming_virtual_setting_save), "",
                    EnhanceManager.getContext().getString(R.string.gaming_quit_cancel),
                    v -> resetKeyMapping(), NoOpClickListener.INSTANCE));
        } else keyMappingView.setEditMode(false);
    }

    /**
     * Used as the showKeyOptions callback: it replaces the view's items with the flag false, then
     * ends edit mode.
     */
    public void saveAndClose(ArrayList<KeyMappingItem> items) {
        keyMappingView.setItems(items, false);
        keyMappingView.setEditMode(false);
    }

    @Override
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * The first listener replaces the view's items with the default layout, passing the flag true.
     * It leaves both edit mode and dirty untouched.
     */
    @Override
    public final void showResetConfirm() {
        ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                EnhanceManager.getContext().getString(R.string.gaming_virtual_setting_reset_default),
                EnhanceManager.getContext().getString(R.string.gaming_quit_sure), "",
                EnhanceManager.getContext().getString(R.string.gaming_quit_cancel),
                v -> keyMappingView.getKeyMapping().loadDefaultItems(items -> keyMappingView.setItems(items, true)),
                NoOpClickListener.INSTANCE));
    }

    /**
     * Adds the keyboard menu beside a sibling MobileMenuView when one is found, otherwise into the content layout.
     */
    public void attachKeyboardMenu(FrameLayout content, boolean introduceMode, KeyboardMenuView.KeyboardMenuDelegate controller, boolean simpleKeyboard) {
        // The menu is built once. Later calls, whatever delegate or simpleKeyboard they pass, only
        // toggle visibility and clear selection on the existing menu. A first call with
        // introduceMode false builds nothing and changes nothing.
        if (introduceMode && this.keyboardMenu == null) {
            ViewGroup parent = content;
            // Looks two levels up for a sibling MobileMenuView to hold the menu. If the hierarchy is
            // shallower or no MobileMenuView exists, content is used.
            if (content.getParent() instanceof ViewGroup) {
                ViewGroup grand = (ViewGroup) content.getParent();
                if (grand.getParent() instanceof ViewGroup) {
                    grand = (ViewGroup) grand.getParent();
                    for (int i = 0; i < grand.getChildCount(); i++) {
                        View child = grand.getChildAt(i);
                        if (child instanceof MobileMenuView) {
                            parent = (ViewGroup) child;
                            break;
                        }
                    }
                }
            }

            this.keyboardMenu = new KeyboardMenuView(content.getContext());
            this.keyboardMenu.setDelegate(controller);
            this.keyboardMenu.setMultiPlan(simpleKeyboard);
            this.keyboardMenu.setKeyboardType(keyMappingView.keyBoardType);
            // Index 0 puts the menu before a MobileMenuView's children, so it draws beneath them; in
            // the content layout it goes on top, over the key layer's touch frame.
            parent.addView(this.keyboardMenu, parent == content ? -1 : 0);
        }
        // Visible in introduce mode and GONE otherwise, so the menu keeps its place in the
        // hierarchy while hidden.
        if (this.keyboardMenu != null)
            this.keyboardMenu.setVisibility(introduceMode ? View.VISIBLE : View.GONE);

        if (this.keyboardMenu != null) {
            this.keyboardMenu.selectView(null);
        }
    }
}
