/*
 * Item callback that puts loaded items into the owning SimpleKeyboardEditController's view with
 * the flag true. It is used both when edits are discarded and when defaults are restored.
 */
package keyboard.edit.panel;

import app.gaming.keymapping.MultiKeyMappingController;

import java.util.ArrayList;

public final class SimpleListCallback implements MultiKeyMappingController.ItemsCallback {
    public final SimpleKeyboardEditController controller;

    public SimpleListCallback(SimpleKeyboardEditController simpleKeyboardEditController) {
        this.controller = simpleKeyboardEditController;
    }

    @Override
    public final void onItems(ArrayList arrayList) {
        this.controller.keyMappingView.setItems(arrayList, true);
    }
}
