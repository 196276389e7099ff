/*
 * Serves the game session as its key-mapping front end and as its image-upload controller.
 * bindRuntime must run first: it sets the runtime request, the input status and cloudPc. After
 * that, loading, selecting, deleting and reading the selected plan go to the remote or local
 * store, while saving goes through the local store. The upload runs from show, through the picker
 * result in onActivityResult, to finishUpload, cancelUpload or onTimeout. These share uploadPath
 * so that a late result for a dropped image is ignored, and every status leaves through postEvent.
 */
package app.gaming.keymapping;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.cloud.game.core.gaming.host.Host;
import app.core.callback.ReporterImpl;
import app.core2.EnhanceManager;
import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.launch.control.TimeoutController;
import app.gaming.launch.control.UploadController;
import app.gaming.mouse.MouseHelper;
import app.network.RuntimeEnv;
import app.network.UploadManager;
import app.network.Uploader;
import app.service.api.ResultCallback;
import app.session.model.TokenBody;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes key-mapping work to the remote store when cloudPc is set, otherwise to the local store.
 * Both stores are created on first use. Most operations do nothing while runtimeRequest is null.
 * As the session's player controller it also runs the in-game image upload: the picker's image
 * is uploaded and each status goes to the upload listener.
 */
public final class MultiKeyMappingController implements Host, UploadController, TimeoutController {
    /**
     * Set by bindRuntime. While it is null, loading, deleting, selecting and saving return without
     * doing anything.
     */
    @Nullable
    public RuntimeRequest runtimeRequest;
    @Nullable
    public KeyMappingManager localStore;
    @Nullable
    public KeyMappingRemote remoteStore;
    /**
     * True only when bindRuntime saw a request that reports itself as a cloud PC; it decides which
     * store each call uses.
     */
    public boolean cloudPc = false;

    /**
     * Stays IDLE until bindRuntime runs. With IDLE, remote cache reads and cloud selection changes
     * find no list and do nothing.
     */
    @NonNull
    public KeySelectorView.Status status = KeySelectorView.Status.IDLE;
    /**
     * When null, events go to the global event bus instead; release clears it.
     */
    @Nullable
    public ResultCallback<UploadHandler.UploadEvent> uploadListener;
    /** The image being uploaded; the result of an upload cancelled or timed out is dropped. */
    @Nullable
    public String uploadPath;

    @Override
    public void setListener(ResultCallback<UploadHandler.UploadEvent> listener) {
        uploadListener = listener;
    }

    /** Opens the upload panel, which opens the image picker (request 10001). */
    @Override
    public void show(boolean camera) {
        UploadHandler.UploadEvent event = new UploadHandler.UploadEvent(UploadHandler.UploadStatus.OPEN);
        event.openType = camera ? UploadHandler.OpenType.CAMERA_UPLOAD : UploadHandler.OpenType.ALBUM_UPLOAD;
        postEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result for request 10001 that carries data continues. A
        // cancelled pick posts no event.
        if (requestCode != 10001 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ImageInfo info = data.getParcelableExtra("PREVIEW_IMAGE_ITEM");
        if (info == null || TextUtils.isEmpty(info.path)) {
            return;
        }
        final String path = info.path;
        // Recording the path before the async work lets finishUpload match a result to this image.
        // A newer pick overwrites it, so the older upload's result is dropped.
        uploadPath = path;
        postEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.UPLOADING));
        // First fetches an upload token, then uploads the file with it. The uploader's success and
        // error are posted to the main handler before finishUpload runs. A token failure calls
        // finishUpload with FAIL directly, and progress is not reported.
        SimpleHttp.getApi().getUploadTokens(0, TokenBody.class, (SimpleHttp.SuccessCallback<TokenBody>) token ->
                UploadManager.getUploader("cgc", true).upload(path, token.token, new Uploader.Callback() {
                    @Override
                    public void onSuccess(String filePath, String url) {
                        CGApp.getMainHandler().post(() -> finishUpload(filePath, UploadHandler.UploadStatus.SUCCESS, url));
                    }

                    @Override
                    public void onError(String filePath, int errCode, String errMsg) {
                        CGApp.getMainHandler().post(() -> finishUpload(filePath, UploadHandler.UploadStatus.FAIL, null));
                    }

                    @Override
                    public void onProgress(String filePath, int progress) {
                    }
                }), (code, msg) -> finishUpload(path, UploadHandler.UploadStatus.FAIL, null));
    }

    public final void finishUpload(String path, UploadHandler.UploadStatus status, @Nullable String url) {
        // For example, image A is uploading and the user cancels, so uploadPath becomes null. A's
        // later success then fails this check and posts nothing. In the same way, after onTimeout
        // posts FAIL, no second event follows for that image.
        if (!TextUtils.equals(path, uploadPath)) {
            return;
        }
        // Cleared before posting, so a second callback for the same path cannot post again.
        uploadPath = null;
        UploadHandler.UploadEvent event = new UploadHandler.UploadEvent(status, "");
        event.url = url;
        postEvent(event);
    }

    @Override
    public void cancelUpload() {
        // Clearing the path first turns any result still arriving for this image into a no-op.
        uploadPath = null;
        postEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.CANCEL));
    }

    @Override
    public void onTimeout() {
        // A timeout is reported as FAIL with an empty message, just like an upload error, and the
        // pending result is dropped.
        uploadPath = null;
        postEvent(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.FAIL, ""));
    }

    /** To the listener that asked for the upload; without one, to the game screen's notify view. */
    @Override
    public void postEvent(UploadHandler.UploadEvent event) {
        if (uploadListener != null) {
            uploadListener.onResult(event);
        } else {
            ((EventBusImpl) EventBuses.global).post(event);
        }
    }

    @Override
    public void release() {
        // Later events fall back to the event bus, and in-flight results post nothing.
        uploadPath = null;
        uploadListener = null;
    }

    /**
     * The user plan comes first, relabelled with the default-plan string and flagged
     * customDefault. Every type-0 entry except that plan follows, in source order. Null or empty
     * data gives an empty list. The user plan object is changed in place, so the source list shows
     * the new label too. For example, data [U (user), A type 0, B type 1] gives [U, A].
     */
    public void buildPlanList(ResponseCallback response, KeyMappingResponse.AllKeyMappingResponse data) {
        // 生成下拉可选项列表
        KeyMappingResponse.AllKeyMappingResponse result = new KeyMappingResponse.AllKeyMappingResponse();
        if (data != null && !data.isEmpty()) {
            // 存在“自定义的默认”
            KeyMappingResponse retain = null;

            // 插入为最前
            retain = data.getUser();
            if (retain != null) {
                retain.display = CGApp.getApplication().getString(R.string.gaming_view_plan_selector_default_plan);
                retain.customDefault = true;
                result.add(retain);
            }

            for (KeyMappingResponse item : data) {
                if (isAlternativeDefault(retain, item)) {
                    result.add(item);
                }
            }
        }
        response.onLoaded(result);
    }

    /**
     * True when it is a different object from delta and has type 0; a null delta leaves only the
     * type test.
     */
    public static Boolean isAlternativeDefault(KeyMappingResponse delta, KeyMappingResponse it) {
        // answers true to alternativeDefault, false for default
        return delta != it && it.type == 0;
    }

    /**
     * In cloud mode it returns the selected plan's keys from the remote cache or the server.
     * Locally it reads only the already loaded list and never fetches. It returns the default
     * plan's keyboard keys for KEYBOARD, joypad keys otherwise, or an empty list when nothing is
     * loaded. With tryRemoteUpload, that same list is passed to uploadMappings with true;
     * saveKeyItems passes false.
     */
    public final void loadItems(@NonNull ItemsCallback items, boolean tryRemoteUpload) {
        if (runtimeRequest == null) {
            return;
        }
        if (cloudPc) {
            getRemoteStore().loadSelectedKeys(status, runtimeRequest, items);
        } else {
            KeyMappingManager manager = getLocalStore();
            KeySelectorView.Status st = status;
            RuntimeRequest req = runtimeRequest;
            KeyMappingResponse.AllKeyMappingResponse mappings = manager.allMappings;
            if (mappings != null) {
                KeyMappingResponse first = mappings.getDefault();
                ArrayList<KeyMappingItem> original;
                if (first == null) {
                    original = new ArrayList<>();
                } else {
                    original = KeySelectorView.Status.KEYBOARD.equals(st) ?
                            first.cloneKeyArray() : first.cloneJoyPadArray();
                }
                items.onItems(original);
                if (tryRemoteUpload) {
                    manager.uploadMappings(st, req, original, true, null);
                }
            } else {
                items.onItems(new ArrayList<>(0));
            }
        }
    }

    /**
     * Acts only in cloud mode; locally it does nothing and the callback is not called. With no
     * selected id it shows the delete-failed toast instead of sending a request.
     */
    public final void deleteKeyMapping(@NonNull ResponseCallback quiet) {
        if (runtimeRequest == null) {
            return;
        }
        if (cloudPc) {
            KeyMappingRemote remote = getRemoteStore();
            KeySelectorView.Status st = status;
            RuntimeRequest req = runtimeRequest;
            String selectedId = getSelectedId();
            if (TextUtils.isEmpty(selectedId)) {
                ExtFunctionsKt.showToastRes(R.string.gaming_key_mapping_delete_fail);
            } else {
                StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
                String url = UrlBuilder.formatInto("/api/v2/users/@me/games/%s/key_mappings/%s",
                        new Object[]{req.gameCode, selectedId}, builder);
                DeleteKeyMappingRequest delete = new DeleteKeyMappingRequest(remote, url, st, selectedId, quiet);
                SimpleHttp.instance.runOnPool(delete);
            }
            // Runs after the request is queued or after the toast. It resets the selection to
            // empty, which updates the remote cache and posts an empty id. When the current id
            // already equals the empty string, setSelectedId sees no change and returns.
            setSelectedId("");
        }
    }

    public final void setSelectedId(@Nullable String nextId) {
        if (runtimeRequest == null) {
            return;
        }
        // Compared with what getSelectedId reports now, so reselecting the current plan sends
        // nothing.
        final String old = getSelectedId();
        if (ExtFunctionsKt.equalsNullSafe(nextId, old)) {
            return;
        }
        // In cloud mode the change needs the cached list for the status. With no list loaded, or
        // with status IDLE, it returns without contacting the server. The cache is updated before
        // the upsert is posted, so getSelectedId reports the new id at once.
        if (cloudPc) {
            KeyMappingRemote remote = getRemoteStore();
            KeySelectorView.Status st = status;
            RuntimeRequest req = runtimeRequest;
            KeyMappingResponse.AllKeyMappingResponse mappings;
            boolean keyboard;
            if (KeySelectorView.Status.KEYBOARD.equals(st)) {
                mappings = remote.keyboardMappings;
                if (mappings == null) {
                    return;
                }
                keyboard = true;
            } else {
                if (!KeySelectorView.Status.GAME_PAD.equals(st)) {
                    return;
                }
                mappings = remote.gamepadMappings;
                if (mappings == null) {
                    return;
                }
                keyboard = false;
            }
            mappings.setSelectId(nextId, keyboard);
            remote.upsertSelection(st, req, nextId);
        } else {
            KeyMappingManager manager = getLocalStore();
            KeySelectorView.Status st = status;
            RuntimeRequest req = runtimeRequest;
            KeyMappingResponse.AllKeyMappingResponse mappings = manager.allMappings;
            if (mappings != null) {
                mappings.setSelectId(nextId, KeySelectorView.Status.KEYBOARD.equals(st));
                manager.upsertSelection(st, req, nextId);
            }
        }
    }

    public final void loadKeyItems(@NonNull ItemsCallback items) {
        // Reset before the runtime check, so input resumes even when no runtime is bound.
        MouseHelper.inputPaused = false;
        if (runtimeRequest == null) {
            return;
        }
        if (cloudPc) {
            getRemoteStore().loadSelectedKeys(status, runtimeRequest, items);
        } else {
            KeyMappingManager manager = getLocalStore();
            KeySelectorView.Status st = status;
            // Unlike loadItems, the local path fetches the mappings first. The manager then picks
            // the selected keys for the status captured here.
            manager.fetchAllMappings(st, runtimeRequest, mapping -> manager.loadSelected(st, items, mapping));
        }
    }

    /**
     * Same as loadItems with tryRemoteUpload set, so local default keys are also passed on for
     * upload.
     */
    public final void loadDefaultItems(@NonNull ItemsCallback items) {
        loadItems(items, true);
    }

    /**
     * Saving goes through the local store in both modes. The change reports run first and reset
     * each item's local state, so the list that cloneArray builds from those items carries the
     * reset state.
     */
    public final void saveKeyItems(@Nullable ArrayList<KeyMappingItem> items, @Nullable SelectCallback cb) {
        if (runtimeRequest == null) {
            return;
        }
        reportItemChanges(items);
        getLocalStore().uploadMappings(
                status, runtimeRequest,
                KeyMappingResponse.cloneArray(items),
                false,
                cb);
    }

    /**
     * Sends analytics for one save. A joystick add or type change reports set_rocker with its
     * screen half, and a type-15 add or change reports set_combine_key with its send mode. A
     * single key_name_edit follows if any type 0 or 10 item was renamed. Null or empty input
     * reports nothing and resets nothing.
     */
    public final void reportItemChanges(@Nullable ArrayList<KeyMappingItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        boolean keyNameDirty = false;
        int addRouletteCount = 0;
        for (KeyMappingItem it : items) {
            int jt = it.type();
            if (jt == 0 || jt == 10) {
                if (it.isLocalStateModifyName()) {
                    keyNameDirty = true;
                }
            }
            if (it.isLocalStateAdd() || it.isLocalStateModifyState()) {
                // The joystick check comes first, so an item it matches is never also handled as
                // type 15 or 16.
                if (ExtFunctionsKt.isJoystickItem(it)) {
                    // One map is reused for every report, and clearing it first keeps keys from an
                    // earlier report out.
                    params.clear();
                    params.put("state", it.isLocalStateAdd() ? "add" : "modify_type");
                    params.put("type", it.isLeftHalfScreen() ? "left" : it.isRightHalfScreen() ? "right" : "regular");
                    ((ReporterImpl) EnhanceManager.getCallback())
                            .reportBehaviorInternal(ReportLevel.NORMAL, "set_rocker", params);
                } else if (jt == 15) { // 组合键，需要上报“同时”、“按顺序”相关数据
                    params.clear();
                    params.put("state", it.isLocalStateAdd() ? "add" : "modify_type");
                    params.put("type", it.isSendInOrder() ? "order" : "sametime");
                    ((ReporterImpl) EnhanceManager.getCallback())
                            .reportBehaviorInternal(ReportLevel.NORMAL, "set_combine_key", params);
                } else if (jt == 16 && it.isLocalStateAdd()) {
                    // Roulette adds are only counted here; for example, two new type-16 items in
                    // one save give a single add_roulette report with count 2.
                    ++addRouletteCount;
                }
            }
        }
        // 按键名称修改
        if (keyNameDirty) {
            ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("key_name_edit", null);
        }
        // 轮盘
        if (addRouletteCount > 0) {
            params.clear();
            params.put("count", addRouletteCount);
            ((ReporterImpl) EnhanceManager.getCallback())
                    .reportBehaviorInternal(ReportLevel.NORMAL, "add_roulette", params);
        }

        // 记录已被保存，重置为初始态
        for (KeyMappingItem it : items) {
            it.resetLocalState();
        }
    }

    public final void bindRuntime(KeySelectorView.Status status, @NonNull GameRuntime runtime) {
        this.status = status;
        this.runtimeRequest = runtime.getRequest();
        // A missing request leaves cloudPc false and runtimeRequest null, so the calls that check
        // runtimeRequest stop early.
        this.cloudPc = runtime.getRequest() != null && runtime.getRequest().isCloudPc();
    }

    /**
     * Created on first use and kept for the controller's lifetime; its allMappings list is what
     * the local branches read.
     */
    public final KeyMappingManager getLocalStore() {
        if (localStore == null) {
            localStore = new KeyMappingManager();
        }
        return localStore;
    }

    /**
     * Created on first use and kept, so plans it has loaded are reused by later calls.
     */
    public final KeyMappingRemote getRemoteStore() {
        if (remoteStore == null) {
            remoteStore = new KeyMappingRemote();
        }
        return remoteStore;
    }

    /**
     * Uses whichever store cloudPc picks and takes the selected plan, or else the user plan. It
     * returns -1 when nothing is loaded or found. No runtime needs to be bound, and it never
     * fetches.
     */
    public final int getSelectedType() {
        KeyMappingResponse selected = null;
        if (cloudPc) {
            selected = getRemoteStore().getSelectedResponse(status);
        } else {
            KeyMappingManager manager = getLocalStore();
            KeySelectorView.Status st = status;
            KeyMappingResponse.AllKeyMappingResponse mappings = manager.allMappings;
            if (mappings != null) {
                selected = mappings.getSelectedOrUser(KeySelectorView.Status.KEYBOARD.equals(st));
            }
        }
        return selected == null ? -1 : selected.type;
    }

    /**
     * Same lookup as getSelectedType; it returns null when nothing is loaded, including remote
     * status IDLE.
     */
    @Nullable
    public final String getSelectedId() {
        KeyMappingResponse selected = null;
        if (cloudPc) {
            selected = getRemoteStore().getSelectedResponse(status);
        } else {
            KeyMappingManager manager = getLocalStore();
            KeySelectorView.Status st = status;
            KeyMappingResponse.AllKeyMappingResponse mappings = manager.allMappings;
            if (mappings != null) {
                selected = mappings.getSelectedOrUser(KeySelectorView.Status.KEYBOARD.equals(st));
            }
        }
        return selected == null ? null : selected.id;
    }

    public interface ItemsCallback {
        @UiThread
        void onItems(@NonNull ArrayList<KeyMappingItem> items);
    }

    public interface SelectCallback {
        @UiThread
        void onSelected(@Nullable KeyMappingResponse.AllKeyMappingResponse from, String selectId);
    }

    /**
     * The list can be null, for example when a delete succeeds before the matching cache was
     * loaded.
     */
    public interface ResponseCallback {
        @UiThread
        void onLoaded(@Nullable KeyMappingResponse.AllKeyMappingResponse from);
    }
}
