/*
 * Item callback that replaces the owning KeyboardEditController's view items with the flag false.
 * That controller uses it when unsaved plan edits are discarded.
 */
package keyboard.edit.panel;

import app.gaming.keymapping.MultiKeyMappingController;

import java.util.ArrayList;

public final class KeyboardListCallbackNoRefresh implements MultiKeyMappingController.ItemsCallback {
    public final KeyboardEditController controller;

    public KeyboardListCallbackNoRefresh(KeyboardEditController keyboardEditController) {
        this.controller = keyboardEditController;
    }

    @Override
    public final void onItems(ArrayList arrayList) {
        this.controller.keyMappingView.setItems(arrayList, false);
    }
}
