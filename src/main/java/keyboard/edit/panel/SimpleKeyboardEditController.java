/*
 * Runs the simple-keyboard editor, which always works through the PlanSelectorView editor and
 * never reads the dirty flag. It wraps a DefaultEditController for the shared menu and per-item
 * edits, and handles plan events through dialogListener. Quitting always asks whether to save.
 * Saving or closing hands the view's current items to the plan selector, while discarding reloads
 * the stored items.
 */
package keyboard.edit.panel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.core2.EnhanceManager;
import app.gaming.mouse.KeyMappingView;
import app.gaming.notify.QuitDialog;
import app.mini.menu.PlanSelectorView;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.ArrayList;

public final class SimpleKeyboardEditController extends EditModeBase
        implements KeyboardMenuView.KeyboardMenuDelegate {

    @NonNull
    public final DefaultEditController defaultController;

    @NonNull
    public final KeyMappingView keyMappingView;

    public SimpleKeyboardEditController(@NonNull KeyMappingView keyMappingView) {
        this.keyMappingView = keyMappingView;
        this.defaultController = new DefaultEditController(keyMappingView);
    }

    @Override
    public boolean handleBack(boolean introduceMode) {
        // Introduce mode loads the view's items once per view, opens the plan editor and reports
        // back as handled. Otherwise it returns false without touching the menu selection.
        if (introduceMode) {
            if (!keyMappingView.initialized) {
                keyMappingView.initialized = true;
                keyMappingView.getKeyMapping().loadKeyItems(items -> keyMappingView.updateItems(true, items));
            }
            PlanSelectorView.showEditor(dialogListener, keyMappingView.status);
            return true;
        }
        return false;
    }

    @Override
    public void attachMenu(FrameLayout content, boolean keyboardLocked) {
        // Always builds the menu in multi-plan mode, passing keyboardLocked as the introduce-mode
        // flag.
        defaultController.attachKeyboardMenu(content, keyboardLocked, this, true);
    }

    @Override
    public final void showQuitConfirm() {
        // The dialog is posted whether or not anything changed.
        QuitDialog.QuitParams params = new QuitDialog.QuitParams(
                EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_title_quit), null, null, null, null, null);
        String notSaveText = EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_not_save);
        // Discarding reloads the stored items and reopens the editor through onSave right away,
        // without waiting for the load.
        View.OnClickListener notSaveListener = v -> {
            keyMappingView.getKeyMapping().loadKeyItems(new SimpleListCallback(this));
            dialogListener.onSave();
        };
        params.cancelText = notSaveText;
        params.cancelListener = notSaveListener;
        String saveText = EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_save);
        // Saving writes nothing here; it opens the plan selector with the view's current items.
        View.OnClickListener saveListener = v -> {
            PlanSelectorView.showSelectorWithItems(dialogListener, keyMappingView.status,
                    keyMappingView.keyMappingItems);
        };
        params.sureText = saveText;
        params.sureListener = saveListener;
        ((EventBusImpl) EventBuses.global).post(params);
    }

    @Override
    public void applyItemKey(@NonNull KeyMappingItem ctl, String newKey) {
        defaultController.applyItemKey(ctl, newKey);
    }

    @Override
    public boolean canSwapHalfScreen(boolean isLeft) {
        return defaultController.canSwapHalfScreen(isLeft);
    }

    @Override
    public final void setKeySelector(boolean isSimpleKeyboard) {
        KeySelectorView.showForAdd(keyMappingView::addItem, keyMappingView.status, isSimpleKeyboard);
    }

    @Override
    public void showReplaceDialog(View ctrl) {
        defaultController.showReplaceDialog(ctrl);
    }

    @Override
    public void removeItem(View ctrl) {
        defaultController.removeItem(ctrl);
    }

    /**
     * Plan editor events. onSave reopens the editor here rather than the selector.
     */
    public final PlanSelectorView.Listener dialogListener = new PlanSelectorView.Listener() {
        @Override
        public void onSelect(String id) {
            keyMappingView.getKeyMapping().setSelectedId(id);
            keyMappingView.getKeyMapping().loadKeyItems(items -> keyMappingView.setItems(items, false));
        }

        @Override
        public void onDismiss() {
            keyMappingView.setEditMode(false);
        }

        @Override
        public void onSave() {
            keyMappingView.setEditMode(false);
            PlanSelectorView.showEditor(dialogListener, keyMappingView.status);
        }

        @Override
        public void onDelete(String id) {
            keyMappingView.setEditMode(true);
        }

        @Override
        public void onCreate() {
            keyMappingView.setItems(new ArrayList<>(), false);
            keyMappingView.setEditMode(true);
        }
    };

    @Override
    public final void onViewSelected(@Nullable View selected) {
        defaultController.onViewSelected(selected);
    }

    @Override
    public void markDirty() {
        defaultController.markDirty();
    }

    @Override
    public final void close() {
        // Closing shows no dialog and goes straight to the plan selector with the current items,
        // the same as the save choice.
        PlanSelectorView.showSelectorWithItems(dialogListener, keyMappingView.status,
                keyMappingView.keyMappingItems);
    }

    @Override
    public final void setDirty(boolean dirty) {
        defaultController.setDirty(dirty);
    }

    /**
     * Restoring defaults replaces the view's items through SimpleListCallback and leaves the dirty
     * flag unchanged.
     */
    @Override
    public final void showResetConfirm() {
        ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_reset),
                EnhanceManager.getContext().getString(R.string.gaming_quit_sure), "",
                EnhanceManager.getContext().getString(R.string.gaming_quit_cancel),
                v -> keyMappingView.getKeyMapping().loadDefaultItems(new SimpleListCallback(this)),
                NoOpClickListenerOther.INSTANCE
        ));
    }
}
