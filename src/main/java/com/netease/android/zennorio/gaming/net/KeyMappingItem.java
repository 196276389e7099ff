/*
 * Describes one key-mapping entry: a named key at a screen position x,y, with display text, a
 * scale and a state bitmask. An entry named "combine" instead groups child entries in keys. The
 * is* queries test state bits with masks, but each set* method overwrites state with a single
 * value, which clears the other bits. A separate transient localState bitmask tracks local edits
 * and is left out of Gson serialization. The key type is resolved by name through ExtFunctionsKt.
 */
package com.netease.android.zennorio.gaming.net;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.mouse.KeyDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import app.gaming.keymap.ExtFunctionsKt;

public class KeyMappingItem extends SimpleHttp.Response {
    @SerializedName("name")
    public String name;
    @SerializedName("x")
    public int x;
    @SerializedName("y")
    public int y;
    @SerializedName("display")
    public @Nullable String display;

    @SerializedName("scale")
    public int scale = 3;

    public static final transient int DEFAULT = 0;
    public static final transient int LEFT_HALF_SCREEN = 16;
    public static final transient int RIGHT_HALF_SCREEN = 32;
    /**
     * Bits: 1 lock, 2 mouse move, 4 normal key, 8 send in order, 16 left half screen, 32 right
     * half screen. 0 is DEFAULT.
     */
    @SerializedName("state")
    public int state = DEFAULT;
    @SerializedName("keys")
    public @Nullable ArrayList<KeyMappingItem> keys;

    public boolean isHalfScreenControl() {
        return isLeftHalfScreen() || isRightHalfScreen();
    }

    public boolean isLeftHalfScreen() {
        return 0x10 == (state & 0x10);
    }

    public boolean isRightHalfScreen() {
        return 0x20 == (state & 0x20);
    }

    public KeyMappingItem() {
    }

    /**
     * The single-key constructors start x and y at Short.MAX_VALUE rather than 0.
     */
    public KeyMappingItem(KeyDef mouseKey) {
        this.x = Short.MAX_VALUE;
        this.y = Short.MAX_VALUE;
        this.name = mouseKey.name;
    }

    public KeyMappingItem(String name) {
        this.x = Short.MAX_VALUE;
        this.y = Short.MAX_VALUE;
        this.name = name;
    }

    /**
     * A null or empty list leaves keys null and the position at Short.MAX_VALUE. Otherwise the
     * entry takes the first child's position and keeps a new list that holds the same child
     * objects.
     */
    public KeyMappingItem(ArrayList<KeyMappingItem> keys) {
        if (keys == null || keys.isEmpty()) {
            this.x = Short.MAX_VALUE;
            this.y = Short.MAX_VALUE;
            this.name = "combine";
            return;
        }

        KeyMappingItem key = keys.get(0);
        this.name = "combine";
        this.x = key.x;
        this.y = key.y;
        this.keys = new ArrayList<>(keys);
    }

    /**
     * Looks up the KeyDef by name and reads its type; the looked-up key is dereferenced with no
     * null check.
     */
    public int type() {
        KeyDef key = ExtFunctionsKt.findKeyByName(name);
        return key.type;
    }

    public boolean oneOfType(int type) {
        return type == type();
    }

    /**
     * A null or empty array gives false. Otherwise type() is computed once and compared against
     * each value.
     */
    public boolean oneOfType(int... type) {
        if (type == null || type.length <= 0) {
            return false;
        }

        int t = type();
        for (int i : type) {
            if (i == t) {
                return true;
            }
        }
        return false;
    }

    public boolean isCombine() {
        return "combine".equals(name);
    }

    /**
     * True if bit 2 is set. Otherwise the answer comes from whether ExtFunctionsKt.isMouseButton
     * reports this item as a mouse button.
     */
    public boolean isMouseMove() {
        if (((state & 2) == 2)) {
            return true;
        }

        return ExtFunctionsKt.isMouseButton(this);
    }

    public boolean isLock() {
        return (state & 1) == 1;
    }

    /**
     * Normal when bit 4 is set, or when state is exactly 0 and the item is not a mouse button. So
     * state 16 (left half only) is not normal.
     */
    public boolean isNormalKey() {
        return ((state & 4) == 4) || (state == DEFAULT && !ExtFunctionsKt.isMouseButton(this));
    }

    public boolean isSendInOrder() {
        return ((state & 8) == 8);
    }

    /**
     * Replaces the whole state, so a state of 17 (lock plus left half) becomes 8, dropping both of
     * those bits.
     */
    public void setSendInOrder() {
        state = 8;
    }


    public void setLock() {
        state = 1;
    }

    public void setMouseMove() {
        state = 2;
    }

    public void setNormalKey() {
        state = 4;
    }

    //本次操作状态不会存入数据库

    @IntDef(flag = true, value = {
            LocalState.DO_NOTHING,
            LocalState.MODIFY_NAME,
            LocalState.MODIFY_STATE,
            LocalState.ADD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalState {
        int DO_NOTHING = 0;
        int MODIFY_NAME = 2;
        int MODIFY_STATE = 4;
        int ADD = 1;
    }

    /**
     * Holds LocalState flags for the current editing session. Being transient, Gson skips it by
     * default.
     */
    public transient int localState;

    public void addLocalState(@LocalState int status) {
        this.localState |= status;
    }

    /**
     * Assigns rather than ORs, so any modify flags already set are cleared.
     */
    public void setLocalStateAdd() {
        this.localState = LocalState.ADD;
    }

    public boolean isLocalStateAdd() {
        return (LocalState.ADD & this.localState) != 0;
    }

    public void addLocalStateModifyName() {
        this.localState |= LocalState.MODIFY_NAME;
    }

    public boolean isLocalStateModifyName() {
        return (LocalState.MODIFY_NAME & this.localState) != 0;
    }

    public void addLocalStateModifyState() {
        this.localState |= LocalState.MODIFY_STATE;
    }

    public boolean isLocalStateModifyState() {
        return (LocalState.MODIFY_STATE & this.localState) != 0;
    }

    public void resetLocalState() {
        this.localState = LocalState.DO_NOTHING;
    }

    public void setStateDefault() {
        state = DEFAULT;
    }

    /**
     * Creates a new keys list that holds the same child objects. localState is not copied, so the
     * copy starts at DO_NOTHING.
     */
    public KeyMappingItem copy() {
        KeyMappingItem keyMappingItem = new KeyMappingItem();
        keyMappingItem.x = x;
        keyMappingItem.y = y;
        keyMappingItem.name = name;
        keyMappingItem.display = display;
        keyMappingItem.scale = scale;
        keyMappingItem.state = state;
        keyMappingItem.keys = keys == null ? null : new ArrayList<>(this.keys);
        return keyMappingItem;
    }

    /**
     * Takes only name and keys from o and shares o's list reference rather than copying it. A null
     * o leaves this entry unchanged. Returns this in both cases.
     */
    public KeyMappingItem copy(KeyMappingItem o) {
        if (o == null) {
            return this;
        }
        name = o.name;
        keys = o.keys;
        return this;
    }

    @Override
    public @NonNull String toString() {
        return super.toString();
    }
}
