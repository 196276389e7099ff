/*
 * Manages the on-screen keyboard panel that fills an InputView. It switches between a text pad and
 * a number pad, both inflated on first use, and a LOCAL pad that raises the system soft keyboard.
 * A 40dp shortcut icon sits in the bottom-right corner and is shown only while the panel is
 * hidden. Showing and hiding are driven by InputViewVisibilityEvent on the global event bus. Each
 * open or close slides the panel, reports the shown state to the GameRuntime and updates the
 * shortcut icon. Settings-sync events toggle the "use local" row and, once before the panel is
 * first shown, pick the starting pad. Caps lock and Shift go through the shared
 * MouseHelper.modifierState, so physical keyboard input sees the same modifiers.
 */
package com.netease.android.zennorio.gaming.Input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.commonui.view.SwitchButton;
import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.Input.virtualview.VirtualButton;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.gaming.mouse.KeyboardCallbacks;
import app.gaming.mouse.MouseHelper;
import app.gaming.mouse.VirtualKeyboardCallback;
import app.game.netstats.CommonSettingManager;
import app.game.netstats.GameRuntime;
import app.core2.EnhanceManager;
import app.core.callback.UpgradeCallback;
import app.core.callback.ReporterImpl;
import app.common.util.KeyboardUtils;
import app.gaming.keymap.ExtFunctionsKt;

@SuppressLint("ViewConstructor")
public final class VirtualSimpleKeyBoardView extends FrameLayout {

    /**
     * The virtual flag splits the on-screen pads (TEXT, NUMBER) from LOCAL; setPadType compares it
     * to decide when a switch counts as a new input source to report.
     */
    public enum PadType {
        TEXT, // 文字输入模式
        NUMBER, // 数字输入模式
        LOCAL(false);

        /**
         * Stays true through the no-argument constructor; only LOCAL passes false.
         */
        public boolean virtual = true; // 是否属于虚拟键盘

        PadType() {

        }

        PadType(boolean isVirtual) {
            this.virtual = isVirtual;

        }

        public boolean isVirtual() {
            return virtual;
        }
    }

    /**
     * Resolved from the context once at construction; setImeShown sends the shown/hidden state to
     * it.
     */
    public final GameRuntime imeController;

    /**
     * Starts as TEXT; setFirstPadType may replace it once, before the first show, with LOCAL.
     */
    public PadType padType = PadType.TEXT;
    public boolean capsLock = false; // 大小写，默认小写
    /**
     * Last state sent by setImeShown, so repeated non-forced calls with the same value send
     * nothing.
     */
    public boolean imeShown = false;
    /**
     * Makes setFirstPadType act at most once, so later settings syncs never override the user's
     * pad choice.
     */
    public boolean firstPadSet = false;
    /**
     * textPad and numberPad stay null until setPadType first selects their type and inflates the
     * layout.
     */
    public @Nullable
    View textPad; // 文字输入模式的模拟键盘
    public @Nullable
    View numberPad; // 数字输入模式的模拟键盘
    public @Nullable
    View useLocalParent; // 使用系统键盘按钮
    /**
     * Created the first time LOCAL is selected; after that it is shown or hidden instead of being
     * rebuilt.
     */
    public @Nullable
    KeyboardCallbacks localPad;
    public final @NonNull
    KeyboardShortcutButton shortcutButton;

    /**
     * The corner icon added straight to the InputView. Tapping it posts an InputViewMouseEvent
     * asking for SIMPLE_KEYBOARD, which comes back through on() as a show request. Its enabled
     * flag is persisted under the "gaming_keyboard_shortcut" preference, which defaults to true.
     */
    public static final class KeyboardShortcutButton {
        public final @NonNull
        ImageView shortcutIcon;
        public boolean enabled = false;
        /**
         * Set by setEnabledState the first time the shortcut is turned off; on() clears it and
         * shows a toast the next time the panel hides.
         */
        public boolean pendingHint = false;

        public KeyboardShortcutButton(@NonNull InputView inputView, @Nullable VirtualKeyboardCallback unused) {
            shortcutIcon = new ImageView(inputView.getContext());
            shortcutIcon.setImageResource(R.drawable.gaming_keyboard_shortcut);
            // 40dp square with 4dp bottom and right margins, anchored to the bottom-end corner.
            LayoutParams lp = new LayoutParams(ExtFunctionsKt.dpToPxDevice(40f), ExtFunctionsKt.dpToPxDevice(40f), Gravity.BOTTOM | Gravity.END);
            lp.bottomMargin = ExtFunctionsKt.dpToPxDevice(4f);
            lp.rightMargin = ExtFunctionsKt.dpToPxDevice(4f);
            inputView.addView(shortcutIcon, lp);
            // Initial visibility comes from the persisted flag; loadEnabledState also refreshes
            // the cached enabled field.
            shortcutIcon.setVisibility(loadEnabledState() ? VISIBLE : View.GONE);
            shortcutIcon.setOnClickListener(v ->
                    ((EventBusImpl) EventBuses.global).post(new InputView.InputViewMouseEvent(InputView.KeyBoardType.SIMPLE_KEYBOARD, InputView.MouseType.NONE))
            );
        }

        /**
         * Turning the shortcut off hides the icon at once. Turning it on does not show it here;
         * on() shows it the next time the panel hides.
         */
        public static void setEnabledState(KeyboardShortcutButton btn, boolean on) {
            btn.enabled = on;
            if (!on) {
                btn.shortcutIcon.setVisibility(View.GONE);
            }
            if (btn.shortcutIcon.getContext() != null) {
                btn.shortcutIcon.getContext().getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE).edit().putBoolean("gaming_keyboard_shortcut", on).apply();
                if (!on) {
                    // 首次关闭快捷按钮时，记下需要提示用户可在悬浮球菜单中唤起虚拟键盘
                    SharedPreferences sp = btn.shortcutIcon.getContext().getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE);
                    // "f" reads true until the first disable and is then written false, so
                    // pendingHint is raised only once while the preference survives.
                    boolean f = sp.getBoolean("f", true);
                    if (f) {
                        sp.edit().putBoolean("f", false).apply();
                    }
                    if (f) {
                        btn.pendingHint = true;
                    }
                }
            }
        }

        /**
         * Returns false without touching enabled when there is no context; otherwise caches the
         * stored value, which defaults to true.
         */
        public final boolean loadEnabledState() {
            if (shortcutIcon.getContext() == null) {
                return false;
            }
            enabled = shortcutIcon.getContext()
                    .getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE).getBoolean("gaming_keyboard_shortcut", true);
            return enabled;
        }
    }

    /**
     * The shortcut icon is added to the InputView before this panel, so the panel sits above it in
     * z-order. The panel starts GONE and sends the hidden state with force, because imeShown is
     * already false and a non-forced call would send nothing.
     */
    public VirtualSimpleKeyBoardView(@NonNull InputView inputView) {
        super(inputView.getContext());
        this.imeController = ExtFunctionsKt.getRuntime(getContext());
        this.shortcutButton = new KeyboardShortcutButton(inputView, null);
        setBackgroundResource(R.drawable.gaming_hardware_bg);
        setVisibility(View.GONE);
        inputView.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setImeShown(false, true);
    }

    @Subscribe("on_apply_key_board_change")
    public void on(@NonNull InputView.InputViewVisibilityEvent event) {
        // Any keyboard type other than SIMPLE_KEYBOARD means the panel must hide.
        boolean visible = InputView.KeyBoardType.SIMPLE_KEYBOARD.equals(event.state.keyBoardType);

        if (visible) {
            this.setPadType(padType); // 模拟键盘UI的初始化是惰性的一次性的，这里确保UI可以根据配置刷新

            // Only the GONE-to-visible transition re-applies caps lock, slides the panel in and
            // reports shown, so repeated show events do not replay the animation.
            if (this.getVisibility() == View.GONE) {
                // Pushes the panel's remembered caps state back into the shared modifier state,
                // because hideKeyboardAndReport cleared it when the panel closed.
                MouseHelper.modifierState.setCapsLock(capsLock, ExtFunctionsKt.getRuntime(getContext()));

                // LOCAL uses no slide offset, presumably because the system keyboard provides its
                // own; the other pads use 300.
                int offsetMillis = this.padType == PadType.LOCAL
                        ? 0
                        : 300;
                ExtFunctionsKt.slideIn(this, offsetMillis);

                this.setImeShown(true, false);
            }
        } else {
            if (this.getVisibility() == View.VISIBLE) {
                ExtFunctionsKt.slideOut(this);
            }

            // Non-forced, so a hide event while already hidden sends nothing.
            this.setImeShown(false, false);
        }
        this.setVisibility(visible ? View.VISIBLE : View.GONE);

        KeyboardShortcutButton shortcut = this.shortcutButton;
        // The shortcut icon is meant to appear exactly when the panel is hidden.
        boolean showShortcut = !visible;
        if (!shortcut.enabled) {
            // While disabled, the icon is left alone; the pending toast fires only on a hide, and
            // only once.
            if (showShortcut && shortcut.pendingHint) {
                shortcut.pendingHint = false;
                ExtFunctionsKt.showToastText("\u60ac\u6d6e\u7403\u83dc\u5355\u4e2d\u53ef\u4ee5\u5524\u8d77\u865a\u62df\u952e\u76d8");
            }
        } else if (showShortcut) {
            // bringToFront lifts the icon above the panel, which was added to the InputView after
            // it.
            shortcut.shortcutIcon.bringToFront();
            if (shortcut.shortcutIcon.getVisibility() == View.GONE) {
                ExtFunctionsKt.slideIn(shortcut.shortcutIcon, 300);
            }
            shortcut.shortcutIcon.setVisibility(View.VISIBLE);
        } else {
            if (shortcut.shortcutIcon.getVisibility() == View.VISIBLE) {
                ExtFunctionsKt.slideOut(shortcut.shortcutIcon);
            }
            shortcut.shortcutIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only once and only while the panel is not visible. LOCAL is chosen only when both
     * enableNativeIme and nativeImeFirst are true; otherwise TEXT.
     */
    private void setFirstPadType(CommonSettingResponse settings) {
        if (!this.firstPadSet && this.getVisibility() != VISIBLE) {
            this.firstPadSet = true;
            this.padType = settings.enableNativeIme && settings.nativeImeFirst ? PadType.LOCAL : PadType.TEXT;
        }
    }

    // type为模拟键盘的输入类型（即PadType.LOCAL/TEXT/NUMBER）
    public final void setPadType(PadType type) {
        // 虚拟键盘与本地输入法分别统计
        boolean hitVrtualDebounce = this.getVisibility() == GONE || (this.padType.isVirtual() != type.isVirtual());
        // Reports when the panel is GONE (a fresh open) or when the switch crosses between the
        // virtual group and LOCAL. For example, visible TEXT to NUMBER sends nothing, but visible
        // TEXT to LOCAL reports "owninput".
        if (hitVrtualDebounce) {
            String name = type.isVirtual() ? "virtualinput" : "owninput";
            UpgradeCallback reporter = EnhanceManager.getCallback();
            ((ReporterImpl) reporter).reportV2WithParams(name, null);
        }

        // Assigned before the inflation checks, so the visibility updates below compare against
        // the new type.
        this.padType = type;

        if (this.padType == PadType.TEXT && this.textPad == null) {
            // Inflates into this FrameLayout. findViewById then searches the whole panel, so ids
            // must not repeat between the text and number layouts.
            LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_keyborad_text, this);
            textPad = findViewById(R.id.gaming_view_keyboard_text);

            findViewById(R.id.gaming_view_keyboard_text_caps_lock).setOnClickListener(v -> {
                // Flips the panel's flag, pushes it to the shared modifier state, then posts
                // CapitalState so virtual key buttons redraw their case.
                capsLock = !capsLock;
                MouseHelper.getModifierState().setCapsLock(capsLock, ExtFunctionsKt.getRuntime(getContext()));
                ((EventBusImpl) EventBuses.global).post(new VirtualButton.CapitalState(capsLock)); // 通知大写同步
            });

            findViewById(R.id.gaming_view_keyboard_text_quit).setOnClickListener(this::onQuitClick);

            findViewById(R.id.gaming_view_keyboard_text_number).setOnClickListener(view -> showTextOrNumberPad(false));

            findViewById(R.id.gaming_view_keyboard_text_shift).setOnClickListener(VirtualSimpleKeyBoardView::onShiftClick);

            findViewById(R.id.gaming_view_keyboard_text_use_local).setOnClickListener(view -> showLocalPad());

            useLocalParent = findViewById(R.id.gaming_view_keyboard_text_use_local_parent);
            // Set from the current settings at inflation time; later sync events update it through
            // on(SettingHolder).
            useLocalParent.setVisibility(this.imeController.getKeyState().settings.enableNativeIme ? VISIBLE : GONE);

            SwitchButton shortcutToggle = findViewById(R.id.gaming_view_keyboard_text_short_cut);
            // Starts from the persisted value; each change is written back through
            // setEnabledState.
            shortcutToggle.setChecked(this.shortcutButton.loadEnabledState());
            shortcutToggle.setOnCheckedChangeListener((buttonView, isChecked, fromUser) -> {
                KeyboardShortcutButton.setEnabledState(this.shortcutButton, isChecked);
            });
        }
        // Each pad that has been inflated is shown only when it matches padType, so switching
        // hides the others.
        if (textPad != null) {
            textPad.setVisibility(this.padType == PadType.TEXT ? VISIBLE : GONE);
        }

        if (this.padType == PadType.NUMBER && this.numberPad == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_keyborad_number, this);
            numberPad = findViewById(R.id.gaming_view_keyboard_number);

            findViewById(R.id.gaming_view_keyboard_number_quit).setOnClickListener(this::onQuitClick);

            findViewById(R.id.gaming_view_keyboard_number_back).setOnClickListener(view -> showTextOrNumberPad(true));
        }
        if (numberPad != null) {
            numberPad.setVisibility(this.padType == PadType.NUMBER ? VISIBLE : GONE);
        }

        if (this.padType == PadType.LOCAL && localPad == null) {
            // The local pad wraps this panel and forwards its keyboard events through a
            // VirtualKeyboardCallback.
            localPad = new KeyboardCallbacks(this);
            localPad.setOnLocalKeyboardListener(new VirtualKeyboardCallback(this));
        }
        if (localPad != null) {
            // For LOCAL, the input field gets focus before showKeyboard so the soft keyboard
            // attaches to it; any other type hides the local pad.
            if (this.padType == PadType.LOCAL) {
                localPad.setVisibility(VISIBLE);
                localPad.input.requestFocus();
                KeyboardUtils.showKeyboard(localPad.input);
            } else {
                localPad.hide();
            }
        }
    }

    /**
     * Sends code 136 with 1 for shown or 0 for hidden, only when the state changes unless force is
     * set.
     */
    public final void setImeShown(boolean shown, boolean force) {
        if (this.imeShown != shown || force) {
            this.imeShown = shown;
            this.imeController.sendInput(136, imeShown ? 1 : 0);
        }
    }

    public static void setPadTypeByCaps(VirtualSimpleKeyBoardView v, boolean isCaps) {
        // true selects TEXT and false selects NUMBER.
        v.setPadType(isCaps ? PadType.TEXT : PadType.NUMBER);
    }

    /**
     * Releases caps lock and any held Shift on the shared modifier state first, so physical keys
     * are not left modified. It then posts InputViewEvent to close the panel. The panel's own
     * capsLock field is kept for the next open.
     */
    public static void hideKeyboardAndReport(VirtualSimpleKeyBoardView v, View unused) {
        // 大小写以及Shift除了影响虚拟键盘还会影响物理键盘的输入，因此需要进行同步
        MouseHelper.ModifierState kb = MouseHelper.modifierState;
        GameRuntime runtime = ExtFunctionsKt.getRuntime(v.getContext());
        kb.setCapsLock(false, runtime);
        if (kb.isShiftHeld()) kb.releaseShift(runtime);

        // 隐藏模拟键盘区域
        ((EventBusImpl) EventBuses.global).post(new InputView.InputViewEvent());
    }

    public final void onQuitClick(@Nullable View view) {
        hideKeyboardAndReport(this, view);
    }

    /**
     * Presses Shift and sends key 17 "control" with modifier value 6. It then queues two delayed
     * 105 inputs, one for 17 "control" and one for 16 "shift".
     */
    public static void onShiftClick(View view) {
        MouseHelper.ModifierState kb = MouseHelper.modifierState;
        GameRuntime ctrl = ExtFunctionsKt.getRuntime(view.getContext());

        kb.pressShift(ctrl);
        kb.sendKeyWithShift(17, "control", 6, ctrl);

        ctrl.sendInputDelayed(
                105, 17,
                "control", kb.modifierBits);

        // 清除Shift标志位
        kb.modifierBits = (kb.modifierBits | 4) ^ 4;
        // By this point bit 4 is cleared: (bits | 4) ^ 4 removes it whether or not it was set, so
        // 6 becomes 2 and 2 stays 2.
        ctrl.sendInputDelayed(
                105, 16, "shift",
                kb.modifierBits);
    }

    // 显示本地键盘输入法
    public final void showLocalPad() {
        setPadType(PadType.LOCAL);
    }

    // type为true时显示文字键盘，否则显示数字键盘
    public final void showTextOrNumberPad(boolean type) {
        setPadType(type ? PadType.TEXT : PadType.NUMBER);
    }

    @Subscribe("on_common_setting_sync_event")
    public void on(CommonSettingManager.SettingHolder holder) {
        // The use-local row exists only after the text pad has been inflated.
        if (this.useLocalParent != null) {
            this.useLocalParent.setVisibility(holder.settings.enableNativeIme ? VISIBLE : GONE);
        }

        this.setFirstPadType(holder.settings);
    }

    @Override
    public void onAttachedToWindow() {
        // Registering on attach and unregistering on detach means the @Subscribe handlers only run
        // while the view is in a window.
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDetachedFromWindow();
    }
}
