/*
 * Keeps one session's cached key-mapping set and exchanges it with the key-mapping HTTP API.
 * fetchAllMappings loads and caches the set, and loadSelected then picks the keyboard or gamepad
 * items to show. uploadMappings builds or edits the user's mapping, serialises it, and passes it
 * to saveMapping. saveMapping creates the mapping on the server or updates the existing one. After
 * a save, updateSelection applies the returned id and may report the selection through
 * upsertSelection. allMappings and userMappingId are shared by all these paths.
 */
package app.gaming.keymapping;

import android.text.TextUtils;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;
import app.network.RuntimeEnv;
import app.platform.misc.JsonUtils;
import app.util.UrlBuilder;
import app.xlog.NcgLog;

import java.util.ArrayList;
import java.util.Map;

public final class KeyMappingManager {
    /**
     * Id of the user's own saved mapping, taken from the fetched set and from save responses.
     * While it is null or empty, the next save creates a new mapping instead of updating one.
     */
    public String userMappingId = null;
    /**
     * Cached result of fetchAllMappings. While it is non-null, fetchAllMappings answers from it
     * without a request, and uploadMappings may replace it with a new set.
     */
    public KeyMappingResponse.AllKeyMappingResponse allMappings;

    public KeyMappingManager() {
    }

    /**
     * Runs after a save with the id the server returned, and overwrites response.id when it
     * differs. If multiMappings has a type-0 entry, the selection is upserted only when the id
     * changed and the response is already selected for this status. Otherwise the cached set's
     * selection is moved and upserted when the id changed or the response is not yet selected.
     * Nothing is sent while allMappings is null.
     */
    public final void updateSelection(KeySelectorView.Status statusString, RuntimeRequest request, KeyMappingResponse response, KeyMappingResponse.AllKeyMappingResponse multiMappings, String mappingId) {
        if(response == null) return;

        boolean isMappingIdChanged = !(ExtFunctionsKt.equalsNullSafe(response.id, mappingId));
        if (isMappingIdChanged) {
            response.id = mappingId;
        }
        if (hasKeyboardType(multiMappings)) {
            if(isMappingIdChanged && response.isSelected(statusString)) {
                upsertSelection(statusString, request, mappingId);
            }
        }
        else {
            if (isMappingIdChanged || !response.isSelected(statusString)) {
                if (allMappings != null) {
                    // The boolean is true only for KEYBOARD; every other status is treated as the
                    // gamepad side.
                    allMappings.setSelectId(mappingId, KeySelectorView.Status.KEYBOARD.equals(statusString));
                    upsertSelection(statusString, request, mappingId);
                }
            }
        }
    }

    /**
     * Copies remoteMode and h5DragModeInCursorLock from the selected or default mapping for this status. With nothing loaded,
     * the mapping stays blank.
     */
    public final KeyMappingResponse.KeyMapping createMapping(KeySelectorView.Status status) {
        KeyMappingResponse.KeyMapping mapping = new KeyMappingResponse.KeyMapping();

        KeyMappingResponse defaultMapping = null;
        if (this.allMappings != null) {
            defaultMapping = this.allMappings.getSelectedOrDefault(KeySelectorView.Status.KEYBOARD.equals(status));
        }

        if (defaultMapping != null && defaultMapping.mMapping != null) {
            mapping.remoteMode = defaultMapping.mMapping.remoteMode;
            mapping.h5DragModeInCursorLock = defaultMapping.mMapping.h5DragModeInCursorLock;
        }

        return mapping;
    }

    /**
     * Id and name are always "android". The third argument fills joyPadArray and the fourth fills keyArray, and
     * uploadMappings relies on that order.
     */
    public final KeyMappingResponse buildDefaultResponse(KeySelectorView.Status statusString, ArrayList<KeyMappingItem> uploadBean3, ArrayList<KeyMappingItem> uploadBean2) {
        KeyMappingResponse mapping = new KeyMappingResponse();

        mapping.id = "android";
        mapping.name = "android";

        KeyMappingResponse defaultMapping = null;
        if (this.allMappings != null) {
            defaultMapping = this.allMappings.getSelectedOrDefault(KeySelectorView.Status.KEYBOARD.equals(statusString));
        }

        if (defaultMapping != null) {
            // The plan is copied only when a selected or default mapping exists; otherwise the new
            // response keeps its constructed value.
            mapping.plan = defaultMapping.plan;
        }

        mapping.mMapping = this.createMapping(statusString);
        // The lists are assigned, not copied, so later changes to the caller's lists also show in
        // this response.
        mapping.mMapping.joyPadArray = uploadBean3;
        mapping.mMapping.keyArray = uploadBean2;

        return mapping;
    }

    /**
     * Delivers the mapping set to callback. It does so at once from the cache when one is loaded,
     * otherwise after a GET to key_mappings_new that carries the ratio parameter. Failure paths
     * also call back, passing whatever allMappings holds, which is null on a first fetch.
     */
    public final void fetchAllMappings(KeySelectorView.Status statusString, final RuntimeRequest request, final MultiKeyMappingController.ResponseCallback callback) {
        NcgLog.debugObjects("SingleKeyMapping", statusString);

        if (this.allMappings != null) {
            callback.onLoaded(this.allMappings);
        } else {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(RuntimeEnv.config.apiUrl);

            //返回当前的mapping
            final SimpleHttp.ErrorCallback onError = (code, msg) -> callback.onLoaded(this.allMappings);

            //返回当前的mapping
            final SimpleHttp.RawResponseListener onRawData = (data) -> {
                // A parse failure or a null result leaves the cache and userMappingId unchanged.
                // The callback is posted through SimpleHttp's mainHandler on every path.
                try {
                    KeyMappingResponse.AllKeyMappingResponse mapping = JsonUtils.gson.fromJson(data, KeyMappingResponse.AllKeyMappingResponse.class);
                    if (mapping != null) {
                        MouseHelper.inputPaused = mapping.isLocalMouse();
                        this.userMappingId = mapping.getUserKeyMappingId();
                        this.allMappings = mapping;
                    }
                    SimpleHttp.instance.mainHandler.post(()-> callback.onLoaded(this.allMappings));
                } catch (Exception e) {
                    SimpleHttp.instance.mainHandler.post(()-> callback.onLoaded(this.allMappings));
                    NcgLog.errorStack(e);
                }
            };

            String url = String.format("/api/v2/users/@me/games/%s/key_mappings_new", request.gameCode);
            SimpleHttp.GetRequest<KeyMappingResponse.AllKeyMappingResponse> getRequest = new SimpleHttp.GetRequest<KeyMappingResponse.AllKeyMappingResponse>(urlBuilder.append(url).toString()) {
                {
                    // These assignments sit in an instance initializer of the anonymous subclass,
                    // so they run after the base GetRequest constructor has finished.
                    this.params.put("ratio", request.getRatio());
                    errorCallback = onError;
                    rawListener = onRawData;
                }
            };
            SimpleHttp.instance.runOnPool(getRequest);
        }
    }

    /**
     * Sends mappingJson with a POST to key_mappings when userMappingId is empty, and a PATCH to
     * key_mappings/{id} otherwise. On success, both paths store a non-empty returned id, call
     * callback with the cached set and that id, and show a toast; a failure only shows a toast.
     */
    public final void saveMapping(final RuntimeRequest request, final String mappingJson, final boolean isReset, final MultiKeyMappingController.SelectCallback callback) {
        if (TextUtils.isEmpty(this.userMappingId)) {
            StringBuilder builder = new StringBuilder();
            builder.append(RuntimeEnv.config.apiUrl);
            String gameCode = request.gameCode;

            final SimpleHttp.ErrorCallback onError = (code, msg) -> {
                ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_save_fail);
            };

            final SimpleHttp.SuccessCallback<KeyMappingResponse> onSaved = (value) -> {
                // An empty returned id keeps the previous userMappingId, so on this create path
                // the callback may receive a null or empty id.
                if (!TextUtils.isEmpty(value.id)) {
                    this.userMappingId = value.id;
                }

                if (callback != null) {
                    callback.onSelected(this.allMappings, this.userMappingId);
                }

                ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_save_done);
            };

            String url = String.format("/api/v2/users/@me/games/%s/key_mappings", gameCode);
            SimpleHttp.PostRequest<KeyMappingResponse> postRequest = new SimpleHttp.PostRequest<KeyMappingResponse>(builder.append(url).toString()) {
                {
                    requestBody = mappingJson;
                    errorCallback = onError;
                    successCallback = onSaved;
                }
            };
            SimpleHttp.instance.runOnPool(postRequest);
        } else {

            StringBuilder builder = new StringBuilder();
            builder.append(RuntimeEnv.config.apiUrl);
            String gameCode = request.gameCode;

            final SimpleHttp.ErrorCallback onError = (code, msg) -> {
                ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_save_fail);
            };

            final SimpleHttp.SuccessCallback<KeyMappingResponse> onSaved = (value) -> {
                if (!TextUtils.isEmpty(value.id)) {
                    this.userMappingId = value.id;
                }

                if (callback != null) {
                    callback.onSelected(this.allMappings, this.userMappingId);
                }

                // isReset changes only this toast. It takes effect only when updating an existing
                // mapping; the create path always shows the save text.
                ExtFunctionsKt.showToastRes(isReset ? R.string.gaming_key_mapping_reset_done : R.string.gaming_key_mapping_save_done);
            };

            String url = String.format("/api/v2/users/@me/games/%s/key_mappings/%s", gameCode, this.userMappingId);
            SimpleHttp.PatchRequest<KeyMappingResponse> patchRequest = new SimpleHttp.PatchRequest<KeyMappingResponse>(builder.append(url).toString()) {
                {
                    requestBody = mappingJson;
                    errorCallback = onError;
                    successCallback = onSaved;
                }
            };
            SimpleHttp.instance.runOnPool(patchRequest);
        }
    }

    /**
     * Tells the server which mapping is selected, POSTing ratio, key_mapping_id and config as
     * parameters. Errors are only logged and the response is discarded, so callers get no result
     * back.
     */
    public final void upsertSelection(final KeySelectorView.Status status, final RuntimeRequest runtimeRequest, final String s) {
        final StringBuilder sb = new StringBuilder();
        sb.append(RuntimeEnv.config.apiUrl);
        final String format = String.format("/api/v2/users/@me/games/%s/key_mapping_select_upsert", runtimeRequest.gameCode);
        final SimpleHttp.ErrorCallback callback = (i, s2) -> UrlBuilder.logError("save select fail, code:", i, " msg:", s2, "SingleKeyMapping");
        final DiscardResponseListener instance = DiscardResponseListener.INSTANCE;
        final SimpleHttp.PostRequest<SimpleHttp.Response> postRequest = new SimpleHttp.PostRequest<SimpleHttp.Response>(sb.append(format).toString()) {
            {
                this.params.put("ratio", runtimeRequest.getRatio());
                final Map<String, Object> params = this.params;
                String id;
                // A null id is sent as an empty string rather than omitted.
                if (s == null) {
                    id = "";
                } else {
                    id = s;
                }
                params.put("key_mapping_id", id);
                String config;
                // Every status other than KEYBOARD is sent as gamepad, so config is always
                // non-empty here and is always added.
                if (KeySelectorView.Status.KEYBOARD.equals(status)) {
                    config = "keyboard";
                } else {
                    config = "gamepad";
                }
                if (!TextUtils.isEmpty(config)) {
                    this.params.put("config", config);
                }
                errorCallback = callback;
                successCallback = instance;
            }
        };
        SimpleHttp.instance.runOnPool(postRequest);
    }

    /**
     * Saves list as the keyboard or gamepad items for status and keeps the other side's items.
     * With no user mapping, a default is built as the cache comment describes. A user mapping that
     * is not type 1, or has no id, gets a new default added beside it. A type-1 mapping with an id
     * is edited in place. b reaches saveMapping as isReset, and the wrapped callback runs
     * updateSelection before the caller's callback.
     */
    public final void uploadMappings(final KeySelectorView.Status status, final RuntimeRequest runtimeRequest, final ArrayList<KeyMappingItem> list, final boolean b, final MultiKeyMappingController.SelectCallback callback) {
        String formatMapping;
        KeyMappingResponse keyMappingResponse;
        MultiKeyMappingController.SelectCallback wrapped;
        if (this.allMappings == null || (keyMappingResponse = this.allMappings.getUser()) == null) {
            this.allMappings = new KeyMappingResponse.AllKeyMappingResponse();
            // Any cached mappings are replaced by a set holding only this default. KEYBOARD gives
            // keyArray = list and joyPadArray = empty. GAME_PAD gives joyPadArray = list and keyArray = empty. Any other status
            // uploads both lists empty.
            final KeyMappingResponse defaultResponse = this.buildDefaultResponse(status, KeySelectorView.Status.GAME_PAD.equals(status) ? list : new ArrayList<>(), !KeySelectorView.Status.KEYBOARD.equals(status) ? new ArrayList<>() : list);
            this.allMappings.add(defaultResponse);
            formatMapping = JsonUtils.toJson(defaultResponse);
            // Capturing defaultResponse lets updateSelection write the server id onto the same
            // object that was added to the cache.
            wrapped = ((response, id) -> {
                this.updateSelection(status, runtimeRequest, defaultResponse, response, id);
                if (callback != null) {
                    callback.onSelected(response, id);
                }
            });
        } else {
            // For example, GAME_PAD with a user mapping of type 2 builds joyPadArray = list and
            // keyArray = a clone of that mapping's keys; any status other than KEYBOARD and
            // GAME_PAD clones both sides.
            if (!(keyMappingResponse.type == 1 && !TextUtils.isEmpty(keyMappingResponse.id))) {
                keyMappingResponse = this.buildDefaultResponse(status, KeySelectorView.Status.GAME_PAD.equals(status) ? list : keyMappingResponse.cloneJoyPadArray(), !KeySelectorView.Status.KEYBOARD.equals(status) ? keyMappingResponse.cloneKeyArray() : list);
                this.allMappings.add(keyMappingResponse);
            } else {
                if (keyMappingResponse.mMapping == null) {
                    keyMappingResponse.mMapping = this.createMapping(status);
                }
                // Only the side that matches status is replaced. An unrecognised status leaves
                // both arrays as they were, but the mapping is still saved.
                keyMappingResponse.mMapping.joyPadArray = (KeySelectorView.Status.GAME_PAD.equals(status) ? list : keyMappingResponse.mMapping.joyPadArray);
                keyMappingResponse.mMapping.keyArray = (KeySelectorView.Status.KEYBOARD.equals(status) ? list : keyMappingResponse.mMapping.keyArray);
            }
            final KeyMappingResponse userResponse = keyMappingResponse;
            formatMapping = JsonUtils.toJson(userResponse);
            wrapped = ((response, id) -> {
                this.updateSelection(status, runtimeRequest, userResponse, response, id);
                if (callback != null) {
                    callback.onSelected(response, id);
                }
            });
        }
        this.saveMapping(runtimeRequest, formatMapping, b, wrapped);
    }

    /**
     * Returns true at the first entry whose type is 0; a null or empty set gives false.
     */
    public boolean hasKeyboardType(KeyMappingResponse.AllKeyMappingResponse value) {
        if(value == null) return false;

        for (KeyMappingResponse item : value) {
            if(item.type == 0)
                return true;
        }
        return false;
    }

    /**
     * Passes itemsCallback copies of the key items for KEYBOARD, or of the gamepad items for any
     * other status. When a type-0 entry exists, the selected-or-user mapping for that side is
     * used; otherwise the user mapping is used. A null set or no mapping yields an empty list.
     */
    public void loadSelected(KeySelectorView.Status status, MultiKeyMappingController.ItemsCallback itemsCallback, KeyMappingResponse.AllKeyMappingResponse allMappingResponse) {

        KeyMappingResponse response = null;
        if (allMappingResponse != null) {
            boolean hasKeyboard = this.hasKeyboardType(allMappingResponse);
            boolean isKeyboard = KeySelectorView.Status.KEYBOARD.equals(status);

            if (hasKeyboard) {
                response = allMappingResponse.getSelectedOrUser(isKeyboard);
            } else {
                response = allMappingResponse.getUser();
            }
        }

        ArrayList<KeyMappingItem> mappingItems = new ArrayList<KeyMappingItem>();
        if (response != null) {
            if (KeySelectorView.Status.KEYBOARD.equals(status)) {
                mappingItems = response.cloneKeyArray();
            } else {
                mappingItems = response.cloneJoyPadArray();
            }
        }

        itemsCallback.onItems(mappingItems);
    }

}
