/*
 * Models one key-mapping plan parsed from JSON. Each plan holds keyboard and gamepad item arrays
 * inside KeyMapping, plus one selection flag per input type. AllKeyMappingResponse is the list of
 * all plans and decides which one applies: the selected plan, then the last user plan, then a
 * default picked by getDefault. getDefault prefers type DEFAULT, then the first customDefault
 * plan, then the first plan with an empty id. patch and delete bring local edits into the list.
 * cloneArray hands out copied items, so editing them leaves the stored plan's items unchanged.
 */
package com.netease.android.zennorio.gaming.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.ArrayList;
import java.util.Collections;

import app.gaming.keymap.ExtFunctionsKt;

public class KeyMappingResponse extends SimpleHttp.Response {
    @SerializedName("key_mapping_id")
    public @Nullable String id;
    @SerializedName("name")
    public @Nullable String name;
    @SerializedName("ratio")
    public @Nullable String mRatio = "16:9";    //键盘映射编辑界面比例

    /**
     * With Gson's expose-only mode, display is neither read from nor written to JSON.
     */
    @Expose(deserialize = false, serialize = false)
    public @Nullable
    String display;

    /**
     * A null status or any status other than KEYBOARD or GAME_PAD gives false.
     */
    public boolean isSelected(final @Nullable KeySelectorView.Status status) {
        if (KeySelectorView.Status.KEYBOARD.equals(status)) {
            return keyboardSelected;
        } else if (KeySelectorView.Status.GAME_PAD.equals(status)) {
            return gamepadSelected;
        } else {
            return false;
        }
    }

    /**
     * Order of preference: display, then the localized default-plan string for type DEFAULT, then
     * name, then plan, which may itself be null.
     */
    public String getDisplayName() {

        if (!TextUtils.isEmpty(display)) {
            return display;
        }

        if (type == PlanType.DEFAULT) {
            return CGApp.getResources().getString(R.string
                    .gaming_view_plan_selector_default_plan);
        }

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return plan;

    }

    @SerializedName("type")
    @Expose(serialize = false)
    public int type = PlanType.USER;                //1 用户自定义

    @Expose(serialize = false)
    @SerializedName("keyboard_selected")
    public boolean keyboardSelected;

    @Expose(serialize = false)
    @SerializedName("gamepad_selected")
    public boolean gamepadSelected;


    @SerializedName("cover")
    public boolean mCover;    //是否覆盖默认配置
    @SerializedName("key_mapping")
    public @Nullable
    KeyMapping mMapping;

    @Expose(deserialize = false, serialize = false)
    public boolean customDefault;

    @SerializedName("plan")
    public @Nullable String plan;   //云端默认映射配置 , 自定义映射不绑定云端方案

    @SerializedName("config")
    public @Nullable String mConfig;    //通用设置

    public static final class KeyMapping {
        @SerializedName("keyArray")
        public @Nullable
        ArrayList<KeyMappingItem> keyArray;
        @SerializedName("joyPadArray")
        public @Nullable
        ArrayList<KeyMappingItem> joyPadArray;
        @SerializedName("remoteMode")
        public boolean remoteMode;

        /**
         * h5版云游戏 光标锁定模式下拖拽一律使用鼠标模拟拖拽
         */
        @SerializedName("pcH5DragModeInCursorLock")
        public boolean h5DragModeInCursorLock = true;

    }

    /**
     * Each item is duplicated through copy(), and null elements are dropped, so the result can be
     * shorter than the input. A null or empty input gives a new empty list.
     */
    public static @NonNull ArrayList<KeyMappingItem> cloneArray(@Nullable final ArrayList<KeyMappingItem> array) {
        if (array == null || array.isEmpty()) {
            return new ArrayList<>(0);
        }
        ArrayList<KeyMappingItem> arrayList = new ArrayList<>(array.size());

        for (KeyMappingItem keyMappingItem : array) {
            if (keyMappingItem != null) {
                arrayList.add(keyMappingItem.copy());
            }
        }
        return arrayList;
    }

    /**
     * true selects keyArray and false selects joyPadArray. A missing mapping or array gives a
     * fresh empty list, so the result is never null.
     */
    public final @NonNull ArrayList<KeyMappingItem> cloneArray(boolean key) {
        if (this.mMapping == null) {
            return new ArrayList<>();
        }
        ArrayList<KeyMappingItem> template = key ? mMapping.keyArray : mMapping.joyPadArray;
        if (template == null || template.isEmpty()) {
            return new ArrayList<>();
        }

        return cloneArray(template);
    }

    public final @NonNull ArrayList<KeyMappingItem> cloneKeyArray() {
        return cloneArray(true);
    }

    public final @NonNull ArrayList<KeyMappingItem> cloneJoyPadArray() {
        return cloneArray(false);
    }

    /**
     * sortForDisplay depends on these values, since it sorts by type in ascending order.
     */
    public interface PlanType {
        int DEFAULT = -1; //默认配置
        int NO_TRANSFORM_PLACEHOLDER = 0;
        int USER = 1;
    }

    public static final class AllKeyMappingResponse extends ArrayList<KeyMappingResponse> {
        /**
         * 本地补充
         */
        public final void patch(@Nullable KeyMappingResponse res) {
            // When a plan with the same id exists, its mapping, name, ratio, type and plan are
            // overwritten. Its selection flags, customDefault and display are kept, and the method
            // returns without inserting.
            if (res == null || res.id == null || TextUtils.isEmpty(res.id)) {
                return;
            }

            for (KeyMappingResponse mapping : this) {
                if (res.id.equals(mapping.id)) {
                    // select 标识保留
                    mapping.mMapping = res.mMapping;
                    mapping.name = res.name;
                    mapping.mRatio = res.mRatio;
                    mapping.type = res.type;
                    mapping.plan = res.plan;
                    return;
                }
            }

            //本地补充到默认方案之前
            int i = 0;
            // Finds the first placeholder plan. If there is none, i ends at size(), so add(i, res)
            // appends to the end.
            for (; i < this.size(); i++) {
                if (isDefaultType(get(i))) {
                    break;
                }
            }

            if (i > -1) {
                add(i, res);
            } else {
                add(res);
            }
        }

        /**
         * True only for the placeholder type 0, not for PlanType.DEFAULT (-1).
         */
        public static Boolean isDefaultType(KeyMappingResponse response) {
            return response.type == PlanType.NO_TRANSFORM_PLACEHOLDER;
        }

        /**
         * Removes only the first plan with a matching id. A null or empty id does nothing.
         */
        public final void delete(@Nullable String planId) {
            if (TextUtils.isEmpty(planId) || planId == null) {
                return;
            }

            for (int i = 0; i < this.size(); i++) {
                KeyMappingResponse res = this.get(i);
                if (planId.equals(res.id)) {
                    this.remove(i);
                    return;
                }
            }
        }

        /**
         * Uses the selected plan or, failing that, the user or default plan, and returns copies of
         * its items for the chosen input type.
         */
        public final ArrayList<KeyMappingItem> getSelectedKeys(boolean key) {
            KeyMappingResponse selected = getSelectedOrUser(key);

            if (selected == null) {
                return new ArrayList<>();
            }

            return selected.cloneArray(key);
        }

        public final @Nullable
        KeyMappingResponse getSelectedOrUser(boolean key) {
            KeyMappingResponse selected = getSelected(key);

            if (selected == null) {
                selected = getUser();
            }

            return selected;
        }

        public final @Nullable
        KeyMappingResponse getUser() {
            // Scans from the end, so the last USER plan wins. With no USER plan it falls back to
            // getDefault, which can itself be null.
            for (int i = size() - 1; i >= 0; i--) {
                KeyMappingResponse res = get(i);
                if (res.type == PlanType.USER) {
                    return res;
                }
            }

            //没有用户方案时返回默认映射
            return getDefault();
        }

        /**
         * An empty id or an id that matches nothing both give getDefault(). When ids repeat, the
         * last match wins.
         */
        public final @Nullable
        KeyMappingResponse getUserById(@Nullable String id) {
            if (TextUtils.isEmpty(id)) {
                return getDefault();
            }

            for (int i = size() - 1; i >= 0; i--) {
                KeyMappingResponse res = get(i);
                if (id != null && id.equals(res.id)) {
                    return res;
                }
            }

            return getDefault();
        }

        /**
         * Unlike getUser, this method has no default fallback. It returns null unless some USER
         * plan has a non-empty id.
         */
        public final @Nullable String getUserKeyMappingId() {
            for (int i = size() - 1; i >= 0; i--) {
                KeyMappingResponse res = get(i);
                if (res.type == PlanType.USER && !TextUtils.isEmpty(res.id)) {
                    return res.id;
                }
            }

            return null;
        }

        /**
         * Matching is delegated to ExtFunctionsKt.equalsNullSafe. The last match wins, and null is
         * returned when nothing matches.
         */
        public final @Nullable
        KeyMappingResponse getById(@Nullable String id) {
            for (int i = size() - 1; i >= 0; i--) {
                KeyMappingResponse res = get(i);
                if (ExtFunctionsKt.equalsNullSafe(id, res.id)) {
                    return res;
                }
            }

            return null;
        }

        public final @Nullable
        KeyMappingResponse getByIdOrDefault(@Nullable String id) {
            KeyMappingResponse res = getById(id);

            if (res == null) {
                res = getDefault();
            }

            return res;
        }

        public final @Nullable
        KeyMappingResponse getSelectedOrDefault(boolean key) {

            KeyMappingResponse selected = getSelected(key);

            if (selected == null) {
                selected = getDefault();
            }

            return selected;
        }

        public final @Nullable
        KeyMappingResponse getByPlan(@Nullable String plan) {
            if (plan == null || TextUtils.isEmpty(plan)) {
                return getDefault();
            }

            for (KeyMappingResponse res : this) {
                if (TextUtils.isEmpty(res.id) && plan.equals(res.plan)) {
                    return res;
                }
            }

            return getDefault();
        }

        /**
         * For plans [A customDefault, B empty id, C type DEFAULT], C is returned as soon as the
         * loop reaches it. Without C, A beats B. An empty list gives null.
         */
        public final @Nullable
        KeyMappingResponse getDefault() {
            KeyMappingResponse r = null;
            KeyMappingResponse ret = null;
            for (KeyMappingResponse res : this) {
                if (res.type == PlanType.DEFAULT) {
                    return res;
                }

                if (r == null && res.customDefault) {
                    r = res;
                }

                if (ret == null && TextUtils.isEmpty(res.id)) {
                    ret = res;
                }
            }

            return r == null ? ret : r;
        }

        /**
         * Returns the first plan whose flag for the chosen input is set, or null if no plan has it
         * set.
         */
        public final @Nullable
        KeyMappingResponse getSelected(boolean key) {
            for (KeyMappingResponse res : this) {
                if ((key && res.keyboardSelected) || (!key && res.gamepadSelected)) {
                    return res;
                }
            }

            return null;
        }

        public final void setSelectId(
                @Nullable String id,
                boolean key) {
            setSelectId(id, (response, aBoolean) -> {
                if (key) {
                    response.keyboardSelected = aBoolean;
                } else {
                    response.gamepadSelected = aBoolean;
                }
            });
        }

        /**
         * Every plan gets a callback: true when its id matches, false otherwise, so repeated ids
         * leave more than one plan selected. If nothing matched, the default plan (if any) is then
         * set to true, after all plans have been cleared.
         */
        public final void setSelectId(@Nullable String id,
                                @NonNull OnSetSelected onSetSelected) {
            boolean matched = false;
            for (KeyMappingResponse res : this) {
                if (ExtFunctionsKt.equalsNullSafe(id, res.id)) {
                    onSetSelected.onSelect(res, true);

                    matched = true;
                } else {
                    onSetSelected.onSelect(res, false);
                }
            }
            if (!matched) {
                KeyMappingResponse def = getDefault();
                if (def != null) {
                    onSetSelected.onSelect(def, true);
                }
            }
        }

        /**
         * True as soon as any plan's mapping has h5DragModeInCursorLock turned off. An empty list
         * or plans with no mapping give false.
         */
        public final boolean isTouchMouseABSEnable() {
            for (int i = 0; i < size(); i++) {
                final KeyMappingResponse res = get(i);
                if (res.mMapping != null && !res.mMapping.h5DragModeInCursorLock) {
                    return true;
                }
            }
            return false;
        }

        /**
         * False if any plan's mapping has remoteMode set. An empty list, or no mapping with
         * remoteMode, gives true.
         */
        public final boolean isLocalMouse() {
            for (int i = 0; i < size(); i++) {
                final KeyMappingResponse res = get(i);
                if (res.mMapping != null && res.mMapping.remoteMode) {
                    return false;
                }
            }
            return true;
        }

        public interface OnSetSelected {
            void onSelect(KeyMappingResponse response, boolean select);
        }

        /**
         * Types [0, 1, -1] sort to [-1, 1, 0]. The sort is stable, so plans of the same type keep
         * their relative order.
         */
        public void sortForDisplay() {
            // 占位方案排在最后，其余按 type 升序
            Collections.sort(this, (o1, o2) -> {
                if (o1.type != o2.type) {
                    if (o1.type == PlanType.NO_TRANSFORM_PLACEHOLDER) {
                        return 1;
                    } else if (o2.type == PlanType.NO_TRANSFORM_PLACEHOLDER) {
                        return -1;
                    }
                }
                return Integer.compare(o1.type, o2.type);
            });
        }
    }
}
