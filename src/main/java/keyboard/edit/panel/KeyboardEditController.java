/*
 * Runs the plan-based keyboard editor when the mapping supports plans, and otherwise forwards to a
 * wrapped DefaultEditController, which also holds the shared menu and dirty flag. handleBack
 * decides the mode and stores it in editModeActive. showQuitConfirm, close and showResetConfirm
 * then branch on it, so until handleBack runs they take the default path. In plan mode,
 * PlanSelectorView and dialogListener drive the session: saving, discarding or dismissing ends
 * edit mode and may reopen the plan selector.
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
import app.gaming.keymapping.KeyMappingManager;
import app.gaming.keymapping.MultiKeyMappingController;
import app.gaming.mouse.KeyMappingView;
import app.gaming.notify.QuitDialog;
import app.mini.menu.PlanSelectorView;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.ArrayList;

public final class KeyboardEditController extends EditModeBase
        implements KeyboardMenuView.KeyboardMenuDelegate {

    @NonNull
    public final DefaultEditController defaultController;

    @NonNull
    public final KeyMappingView keyMappingView;

    /**
     * False until handleBack runs. It is also passed to attachKeyboardMenu as the multi-plan flag,
     * which only matters when the menu is first built.
     */
    public boolean editModeActive = false;

    public KeyboardEditController(@NonNull KeyMappingView keyMappingView) {
        this.keyMappingView = keyMappingView;
        this.defaultController = new DefaultEditController(keyMappingView);
    }

    @Override
    public boolean handleBack(boolean introduceMode) {
        // Cloud PC mappings always use the plan editor; otherwise it depends on the stored mappings
        MultiKeyMappingController ctrl = keyMappingView.getKeyMapping();
        boolean planMode;
        if (ctrl.cloudPc) {
            planMode = true;
        } else {
            KeyMappingManager store = ctrl.getLocalStore();
            planMode = store.hasKeyboardType(store.allMappings);
        }
        editModeActive = planMode;
        // In introduce mode with plans, items are loaded into the view once per view, guarded by
        // its initialized flag. The selector then opens and back is reported as handled.
        if (introduceMode && planMode) {
            if (!keyMappingView.initialized) {
                keyMappingView.initialized = true;
                keyMappingView.getKeyMapping().loadKeyItems(items -> keyMappingView.updateItems(true, items));
            }
            PlanSelectorView.showSelector(dialogListener, keyMappingView.status);
            return true;
        }
        // In every other case it behaves like the default controller: the menu selection is
        // cleared outside introduce mode, and the result is false.
        KeyboardMenuView keyboardMenu = defaultController.keyboardMenu;
        if (keyboardMenu != null && !introduceMode) {
            keyboardMenu.selectView(null);
        }
        return false;
    }

    @Override
    public void attachMenu(FrameLayout content, boolean introduceMode) {
        defaultController.attachKeyboardMenu(content, introduceMode, this, editModeActive);
    }

    @Override
    public final void showQuitConfirm() {
        // With unsaved edits, the cancel choice reloads the stored items and calls onSave right
        // after requesting the load, not from its callback. The sure choice goes through
        // confirmSave. Without edits, the same reload and onSave run at once.
        if (editModeActive) {
            if (defaultController.dirty) {
                QuitDialog.QuitParams params = new QuitDialog.QuitParams(
                        EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_title_quit), null, null, null, null, null);
                String notSaveText = EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_not_save);
                View.OnClickListener notSaveListener = v -> {
                    keyMappingView.getKeyMapping().loadKeyItems(new KeyboardListCallbackNoRefresh(this));
                    dialogListener.onSave();
                };
                params.cancelText = notSaveText;
                params.cancelListener = notSaveListener;
                String saveText = EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_save);
                View.OnClickListener saveListener = v -> confirmSave();
                params.sureText = saveText;
                params.sureListener = saveListener;
                ((EventBusImpl) EventBuses.global).post(params);
            } else {
                keyMappingView.getKeyMapping().loadKeyItems(items -> keyMappingView.setItems(items, false));
                dialogListener.onSave();
            }
        } else {
            defaultController.showQuitConfirm();
        }
    }

    public final void confirmSave() {
        // Selected type 0 needs a second confirmation before saveKeys runs; any other type saves
        // directly.
        if (keyMappingView.getKeyMapping().getSelectedType() == 0) {
            ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                    EnhanceManager.getContext().getString(R.string.gaming_virtual_setting_save_and_replace),
                    EnhanceManager.getContext().getString(R.string.gaming_virtual_setting_save), "",
                    EnhanceManager.getContext().getString(R.string.gaming_quit_cancel), v ->
                            saveKeys(), NoOpClickListener.INSTANCE
            ));
        } else {
            saveKeys();
        }
    }

    public final void saveKeys() {
        MultiKeyMappingController controller = keyMappingView.getKeyMapping();

        // The save callback records the returned id as the selected plan and opens the selector
        // again. Edit mode ends and the selector opens right away as well, without waiting for the
        // save, so the selector can be shown twice.
        controller.saveKeyItems(keyMappingView.keyMappingItems, (response, selectedId) -> {
            controller.setSelectedId(selectedId);
            PlanSelectorView.showSelector(dialogListener, keyMappingView.status);
        });
        keyMappingView.setEditMode(false);
        PlanSelectorView.showSelector(dialogListener, keyMappingView.status);
    }

    @Override
    public void applyItemKey(@NonNull KeyMappingItem item, String code) {
        defaultController.applyItemKey(item, code);
    }

    @Override
    public boolean canSwapHalfScreen(boolean half) {
        return defaultController.canSwapHalfScreen(half);
    }

    @Override
    public final void setKeySelector(boolean isSimpleKeyboard) {
        KeySelectorView.showForAdd(keyMappingView::addItem, keyMappingView.status, isSimpleKeyboard);
    }

    @Override
    public void showReplaceDialog(View ctl) {
        defaultController.showReplaceDialog(ctl);
    }

    @Override
    public void removeItem(View ctrl) {
        defaultController.removeItem(ctrl);
    }

    /**
     * A field initializer, so it is set before the constructor body runs and is non-null whenever
     * other methods pass it on.
     */
    public final PlanSelectorView.Listener dialogListener = new PlanSelectorView.Listener() {
        @Override
        public void onSelect(@Nullable String id) {
            // Stores the chosen id, then loads that plan's items into the view with the flag
            // false.
            keyMappingView.getKeyMapping().setSelectedId(id);
            keyMappingView.getKeyMapping().loadKeyItems(items -> keyMappingView.setItems(items, false));
        }

        @Override
        public void onDismiss() {
            keyMappingView.setEditMode(false);
        }

        @Override
        public void onSave() {
            // Leaves edit mode and reopens the selector for the next choice.
            keyMappingView.setEditMode(false);
            PlanSelectorView.showSelector(dialogListener, keyMappingView.status);
        }

        @Override
        public void onDelete(String id) {
            keyMappingView.setEditMode(true);
        }

        @Override
        public void onCreate() {
            // A new plan starts from an empty item list in edit mode.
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
        // In plan mode with edits, closing goes through confirmSave; without edits it finishes
        // through onSave.
        if (editModeActive) {
            if (defaultController.dirty) {
                confirmSave();
            } else {
                dialogListener.onSave();
            }
        } else {
            defaultController.close();
        }
    }

    @Override
    public final void setDirty(boolean dirty) {
        defaultController.setDirty(dirty);
    }

    @Override
    public final void showResetConfirm() {
        if (editModeActive) {
            ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                    EnhanceManager.getContext().getString(R.string.gaming_keyboard_edit_reset),
                    EnhanceManager.getContext().getString(R.string.gaming_quit_sure), "",
                    EnhanceManager.getContext().getString(R.string.gaming_quit_cancel), v -> {
                        // Type 1 marks the session dirty and reloads through loadItems with the
                        // flag false; other types reload through loadKeyItems. Both fill the view
                        // via ReloadListCallback with the flag true.
                        if (keyMappingView.getKeyMapping().getSelectedType() == 1) {
                            markDirty();
                            keyMappingView.getKeyMapping().loadItems(new ReloadListCallback(this), false);
                        } else {
                            keyMappingView.getKeyMapping().loadKeyItems(new ReloadListCallback(this));
                        }
                    }, NoOpClickListener.INSTANCE
            ));
        } else {
            defaultController.showResetConfirm();
        }
    }
}
