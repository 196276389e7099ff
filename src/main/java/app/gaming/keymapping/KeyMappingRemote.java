/*
 * Keeps the session's cache of remote key-mapping plans and exchanges them with the server on the
 * cloud-PC path. There is one cached list for the keyboard and one for the gamepad.
 * loadAllMappings fills a cache on first use and serves it afterwards, and loadSelectedKeys and
 * getSelectedResponse read from it. applySaveResult patches a cache after a save. upsertSelection
 * only posts the chosen id; callers update the cached selection themselves.
 */
package app.gaming.keymapping;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;
import app.network.RuntimeEnv;
import app.util.UrlBuilder;

import java.util.ArrayList;

public final class KeyMappingRemote {
    /**
     * Null until a keyboard load succeeds; a failed load leaves it null, so the next call fetches
     * again.
     */
    @Nullable
    public KeyMappingResponse.AllKeyMappingResponse keyboardMappings;
    /**
     * Also receives any successful load made with a status other than KEYBOARD, IDLE included.
     */
    @Nullable
    public KeyMappingResponse.AllKeyMappingResponse gamepadMappings;

    /**
     * KEYBOARD maps to "keyboard", and every other status, including IDLE and null, maps to
     * "gamepad". This is the config value sent with both requests.
     */
    public static String describeStatus(KeyMappingRemote remote, KeySelectorView.Status status) {
        return KeySelectorView.Status.KEYBOARD.equals(status) ? "keyboard" : "gamepad";
    }

    /**
     * Answers from the cache only when the status is KEYBOARD or GAME_PAD and that list is loaded.
     * Otherwise it fetches the full list for the game code, sending the screen ratio and config.
     * An IDLE or null status never hits the cache, so each such call makes a request.
     */
    public final void loadAllMappings(@Nullable KeySelectorView.Status status,
                                      @NonNull RuntimeRequest runtime,
                                      @NonNull MultiKeyMappingController.ResponseCallback results) {
        if (KeySelectorView.Status.KEYBOARD.equals(status) && keyboardMappings != null) {
            results.onLoaded(keyboardMappings);
            return;
        }
        if (KeySelectorView.Status.GAME_PAD.equals(status) && gamepadMappings != null) {
            results.onLoaded(gamepadMappings);
            return;
        }
        StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
        String url = UrlBuilder.formatInto("/api/v2/users/@me/games/%s/key_mappings_new",
                new Object[]{runtime.gameCode}, builder);

        SimpleHttp.GetRequest<KeyMappingResponse.AllKeyMappingResponse> query = new SimpleHttp.GetRequest<KeyMappingResponse.AllKeyMappingResponse>(url) {
            {
                this.params.put("ratio", runtime.getRatio());
                this.params.put("config", KeyMappingRemote.describeStatus(KeyMappingRemote.this, status));
                // A failure hands back an empty list and leaves both caches untouched. Callers see
                // no plans, and a later call retries.
                this.errorCallback = (code, msg) -> results.onLoaded(new KeyMappingResponse.AllKeyMappingResponse());
                // Sorting happens before caching, so later cache reads already see display order.
                this.successCallback = response -> {
                    response.sortForDisplay();
                    if (KeySelectorView.Status.KEYBOARD.equals(status)) {
                        keyboardMappings = response;
                    } else {
                        gamepadMappings = response;
                    }
                    results.onLoaded(response);
                };
            }
        };

        SimpleHttp.instance.runOnPool(query);
    }

    /**
     * Posts the selected plan id for this game and ratio; a null uid is sent as an empty string.
     * Errors are only logged and success is ignored, so the caller never learns the outcome.
     */
    public final void upsertSelection(@Nullable KeySelectorView.Status config, @NonNull RuntimeRequest runtime, @Nullable String uid) {
        StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
        String url = UrlBuilder.formatInto("/api/v2/users/@me/games/%s/key_mapping_select_upsert",
                new Object[]{runtime.gameCode}, builder);

        SimpleHttp.PostRequest<SimpleHttp.Response> upsert = new SimpleHttp.PostRequest<SimpleHttp.Response>(url) {
            {
                this.params.put("ratio", runtime.getRatio());
                this.params.put("key_mapping_id", uid == null ? "" : uid);
                String desc = KeyMappingRemote.describeStatus(KeyMappingRemote.this, config);
                if (!TextUtils.isEmpty(desc)) {
                    this.params.put("config", desc);
                }
                this.errorCallback = (code, msg) ->
                        UrlBuilder.logConcat("save select fail, code:", code, " msg:", msg, "MultiKeyMapping");
                this.successCallback = IgnoreResponseListener.INSTANCE;
            }
        };
        SimpleHttp.instance.runOnPool(upsert);
    }

    /**
     * Goes through loadAllMappings, so it may answer from the cache or only after a request. It
     * takes the selected keyboard or gamepad keys from the result, and a null result gives an
     * empty list.
     */
    public final void loadSelectedKeys(@Nullable KeySelectorView.Status config,
                                       @NonNull RuntimeRequest runtime,
                                       @NonNull MultiKeyMappingController.ItemsCallback items) {
        loadAllMappings(config, runtime, mappings -> {
            ArrayList<KeyMappingItem> selected = mappings == null ? new ArrayList<>() : mappings.getSelectedKeys(KeySelectorView.Status.KEYBOARD.equals(config));
            items.onItems(selected);
        });
    }

    /**
     * Returns null for an IDLE or null status, or when the matching list is not loaded yet. It
     * never fetches.
     */
    public KeyMappingResponse getSelectedResponse(@Nullable KeySelectorView.Status status) {
        if (KeySelectorView.Status.KEYBOARD.equals(status) && keyboardMappings != null) {
            return keyboardMappings.getSelectedOrUser(true);
        }
        if (KeySelectorView.Status.GAME_PAD.equals(status) && gamepadMappings != null) {
            return gamepadMappings.getSelectedOrUser(false);
        }
        return null;
    }

    /**
     * Runs after a save returns. The saved plan takes the server's id, or nextId when the server
     * sent none. The matching cache is patched with the plan, and the select callback gets that
     * cache (possibly null) and the new id. For IDLE status neither happens, but the success toast
     * is still shown.
     */
    public void applySaveResult(KeyMappingResponse item, String nextId, KeySelectorView.Status status, MultiKeyMappingController.SelectCallback selectCallback, KeyMappingResponse ret) {
        String savedId = TextUtils.isEmpty(ret.id) ? nextId : ret.id;
        item.id = savedId;
        item.plan = null; // 恢复为未选择plan
        if (KeySelectorView.Status.KEYBOARD.equals(status)) {
            KeyMappingResponse.AllKeyMappingResponse old = keyboardMappings;
            if (old != null) {
                old.patch(item);
            }
            selectCallback.onSelected(keyboardMappings, item.id);
        } else if (KeySelectorView.Status.GAME_PAD.equals(status)) {
            KeyMappingResponse.AllKeyMappingResponse old = gamepadMappings;
            if (old != null) {
                old.patch(item);
            }
            selectCallback.onSelected(gamepadMappings, item.id);
        }
        ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_save_done);
    }

    /**
     * Shows the generic save-failed toast; the error code and message are not displayed.
     */
    public static void showSaveFailure(int errCode, String errMsg) {
        ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_save_fail);
    }
}
