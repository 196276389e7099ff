/*
 * Item callback that puts reloaded items into the owning KeyboardEditController's view with the
 * flag true. That controller's reset dialog uses it.
 */
package keyboard.edit.panel;

import app.gaming.keymapping.MultiKeyMappingController;

import java.util.ArrayList;

public final class ReloadListCallback implements MultiKeyMappingController.ItemsCallback {
    public final KeyboardEditController controller;

    public ReloadListCallback(KeyboardEditController keyboardEditController) {
        this.controller = keyboardEditController;
    }

    @Override
    public final void onItems(ArrayList arrayList) {
        this.controller.keyMappingView.setItems(arrayList, true);
    }
}
