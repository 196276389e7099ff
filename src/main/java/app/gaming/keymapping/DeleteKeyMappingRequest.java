/*
 * Deletes one key-mapping plan on the server and, on success, removes it from the owner's cached
 * keyboard or gamepad list before passing that list to the caller's callback. The error path only
 * shows a toast and does not call the callback.
 */
package app.gaming.keymapping;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

public class DeleteKeyMappingRequest extends SimpleHttp.DeleteRequest<SimpleHttp.Response> {
    public final KeyMappingRemote owner;
    public final KeySelectorView.Status status;
    public final String keyId;
    public final MultiKeyMappingController.ResponseCallback callback;

    public DeleteKeyMappingRequest(KeyMappingRemote remote, String url, KeySelectorView.Status status, String selectedId, MultiKeyMappingController.ResponseCallback responseCallback) {
        super(url);
        owner = remote;
        this.status = status;
        keyId = selectedId;
        callback = responseCallback;
        errorCallback = (code, msg) -> ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_delete_fail);
        KeySelectorView.Status currentStatus = this.status;
        String currentKeyId = this.keyId;
        MultiKeyMappingController.ResponseCallback currentCallback = this.callback;
        // Any status other than KEYBOARD reads the gamepad cache. If that cache was never loaded,
        // nothing is removed and the callback receives null.
        successCallback = response -> {
            KeyMappingResponse.AllKeyMappingResponse dataSource = KeySelectorView.Status.KEYBOARD.equals(currentStatus) ? owner.keyboardMappings : owner.gamepadMappings;
            if (dataSource != null) {
                dataSource.delete(currentKeyId);
            }
            currentCallback.onLoaded(dataSource);
        };
    }
}
