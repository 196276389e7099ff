/*
 * Hosts the key picker of the key editor: showForAdd and showForReplace post a ShowEvent, and the
 * view built from it registers on the global bus while attached, so picked keys arrive in
 * on(KeyMappingItem). In normal mode a picked key dismisses the view and goes to request.callback.
 * Picking "combine", or opening with combine set, switches to combining mode: keys then collect in
 * selection.selectedKeys, and the done button hands them on as one new KeyMappingItem.
 * setCombining shows or hides the slots, done and clear controls and posts CombineStatus so other
 * listeners can follow the mode.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.xy3dminicg.R;

import app.mini.menu.KeyClearClickListener;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

import java.util.ArrayList;

/**
 * Key picker of the key editor. Its buttons (KeySelectorButton) post the picked key; a plain key
 * goes straight to the callback, while "combine" first collects up to four keys.
 */
@SuppressLint("ViewConstructor")
public final class KeySelectorView extends FrameLayout {

    /**
     * GAME_PAD opens the gamepad page (position 1); KEYBOARD and IDLE both open the keyboard page
     * (position 0).
     */
    public enum Status {
        KEYBOARD,
        GAME_PAD,
        IDLE
    }

    /**
     * Called once per pick, after the view has already removed itself from its parent.
     */
    public interface Callback {
        void onKey(@NonNull KeyMappingItem item);
    }

    public interface PageController {
        void selectPage(int position);
    }

    /**
     * Posted to open the picker; the view hosting the controls adds it.
     */
    public static final class ShowEvent {
        public final Callback callback;
        public final Status status;
        public final boolean simpleKeyboard;
        @Nullable
        public final CharSequence title;
        /**
         * When true, the view opens in combining mode, preloaded with item.keys when item and its
         * keys are non-null.
         */
        public final boolean combine;
        @Nullable
        public final KeyMappingItem item;

        public ShowEvent(Callback callback, Status status, boolean simpleKeyboard, @Nullable CharSequence title,
                         boolean combine, @Nullable KeyMappingItem item) {
            this.callback = callback;
            this.status = status;
            this.simpleKeyboard = simpleKeyboard;
            this.title = title;
            this.combine = combine;
            this.item = item;
        }
    }

    /**
     * The keys picked for a combine key, shown in the place-holder slots.
     */
    public final class SelectionAdapter {
        public final ArrayList<KeyMappingItem> selectedKeys = new ArrayList<>();

        /**
         * Slot i shows selectedKeys[i], or nothing when the list is shorter; with keys [A, B] and
         * four slots, slots 2 and 3 are bound to null. Done is enabled only while at least one key
         * is selected.
         */
        public void refresh() {
            for (int i = 0; i < slots.getChildCount(); i++) {
                PlaceHolderKeyView slot = (PlaceHolderKeyView) slots.getChildAt(i);
                slot.bindItem(i < selectedKeys.size() ? selectedKeys.get(i) : null);
            }
            done.setEnabled(!selectedKeys.isEmpty());
        }
    }

    /**
     * on() drops further keys once selectedKeys holds this many.
     */
    public static final int MAX_COMBINE_KEYS = 4;

    /**
     * Opens with no title, not combining, and no key to preload.
     */
    public static void showForAdd(Callback callback, Status status, boolean simpleKeyboard) {
        ((EventBusImpl) EventBuses.global).post(new ShowEvent(callback, status, simpleKeyboard, null, false, null));
    }

    /**
     * simpleKeyboard is always false here; with combine true, item's keys fill the slots.
     */
    public static void showForReplace(Callback callback, Status status, CharSequence title, boolean combine,
                                      KeyMappingItem item) {
        ((EventBusImpl) EventBuses.global).post(new ShowEvent(callback, status, false, title, combine, item));
    }

    public final ShowEvent request;
    public final ViewGroup slots;
    public final View done;
    public final SelectionAdapter selection = new SelectionAdapter();
    public final PageController pages;
    /**
     * Read by on() to decide whether a picked key is collected or handed on; changed only through
     * setCombining.
     */
    public boolean combining = false;

    public KeySelectorView(@NonNull Context context, @NonNull ShowEvent request) {
        super(context);
        this.request = request;
        LayoutInflater.from(context).inflate(R.layout.gaming_view_key_selector, this, true);
        slots = findViewById(R.id.key_selector_slots);
        done = findViewById(R.id.key_selector_done);
        View keyboardPage = findViewById(R.id.key_selector_keyboard);
        View gamepadPage = findViewById(R.id.key_selector_gamepad);
        // Only positions 0 and 1 are known; any other position hides both pages.
        pages = position -> {
            keyboardPage.setVisibility(position == 0 ? VISIBLE : GONE);
            gamepadPage.setVisibility(position == 1 ? VISIBLE : GONE);
        };
        pages.selectPage(Status.GAME_PAD.equals(request.status) ? 1 : 0);
        if (request.title != null) {
            ((TextView) findViewById(R.id.key_selector_title)).setText(request.title);
        }
        // A slot's index is looked up when it is tapped, so deleting slot 1 of [A, B, C] leaves
        // [A, C] and refresh moves C into slot 1. Taps on empty slots past the list size do
        // nothing.
        for (int i = 0; i < slots.getChildCount(); i++) {
            PlaceHolderKeyView slot = (PlaceHolderKeyView) slots.getChildAt(i);
            slot.setOnDeleteListener(v -> {
                int index = slots.indexOfChild(v);
                if (index < selection.selectedKeys.size()) {
                    selection.selectedKeys.remove(index);
                    selection.refresh();
                }
            });
        }
        findViewById(R.id.key_selector_clear).setOnClickListener(new KeyClearClickListener(selection));
        findViewById(R.id.key_selector_close).setOnClickListener(v -> dismiss());
        done.setOnClickListener(v -> {
            if (!selection.selectedKeys.isEmpty()) {
                // A new list is built from selectedKeys, so the returned item does not share the
                // adapter's list; with no keys the tap does nothing.
                pick(new KeyMappingItem(new ArrayList<>(selection.selectedKeys)));
            }
        });
        // Mode is set before the keys are added, then refresh fills the slots and enables done.
        if (request.combine) {
            setCombining(true);
            if (request.item != null && request.item.keys != null) {
                selection.selectedKeys.addAll(request.item.keys);
            }
            selection.refresh();
        }
    }

    /**
     * While combining, "combine" and "wheel" keys are refused and a fifth key is ignored;
     * otherwise the key is appended. Outside combining, "combine" enters combining mode instead of
     * being picked, and any other key is picked at once.
     */
    @Subscribe("key selector pick")
    public void on(KeyMappingItem item) {
        if (combining) {
            if (!"combine".equals(item.name) && !"wheel".equals(item.name)
                    && selection.selectedKeys.size() < MAX_COMBINE_KEYS) {
                selection.selectedKeys.add(item);
                selection.refresh();
            }
        } else if ("combine".equals(item.name)) {
            setCombining(true);
            selection.refresh();
        } else {
            pick(item);
        }
    }

    /**
     * Called with the same value it already holds still reposts CombineStatus.
     */
    public final void setCombining(boolean active) {
        combining = active;
        slots.setVisibility(active ? VISIBLE : GONE);
        done.setVisibility(active ? VISIBLE : GONE);
        findViewById(R.id.key_selector_clear).setVisibility(active ? VISIBLE : GONE);
        ((EventBusImpl) EventBuses.global).post(new KeySelectorButton.CombineStatus(active));
    }

    /**
     * dismiss runs before the callback, so combining mode is left and the view detached before the
     * caller sees the key.
     */
    public final void pick(KeyMappingItem item) {
        dismiss();
        request.callback.onKey(item);
    }

    /**
     * Leaving combining mode first posts CombineStatus(false). selectedKeys is not cleared here.
     */
    public final void dismiss() {
        if (combining) {
            setCombining(false);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Bus registration follows window attachment, so picks reach this view only while it is shown.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDetachedFromWindow();
    }
}
