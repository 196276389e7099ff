/*
 * Holds the settings parsed from a JSON response, with Gson mapping each field to its JSON key. It
 * also has helpers that convert between stored values and 0..100 slider progress: keyboard
 * transparency becomes an alpha from 0 to 1, and mouse sensitivity maps linearly onto 0.1..2.0.
 * The setters change fields in place, so a caller can edit a copy and compare it with equals.
 * equals looks only at a fixed subset of fields. game, pcMouseMode and the prompt strings are left
 * out of the comparison.
 */
package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

public class CommonSettingResponse extends SimpleHttp.Response {

    /**
     * 游戏基础信息
     */
    @SerializedName("game")
    public Game game;

    public static final class Game {

        @SerializedName("coins_consume_per_minute")
        public double coinsConsumePerMinute = 1;

        @SerializedName("can_hang_up")
        public boolean canHangUp = false;

        //游戏最高帧率
        @SerializedName("target_fps")
        public int targetFps = 30;
    }

    /**
     * 挂机游戏流提示
     */
    @SerializedName("mobile_halt_tutorial")
    public String allowHaltBackendPrompt;


    public String getAllowHaltPrompt() {
        return allowHaltBackendPrompt;
    }


    /**
     * 震动反馈开关
     */
    @SerializedName("vibration_switch")
    public boolean hapticFeedback;

    /**
     * 键盘透明度 0~100
     */
    @SerializedName("pc_key_transparency")
    public int keyTransparency;

    /**
     * Plain division with no clamping: 40 gives 0.4f, and 150 would give 1.5f.
     */
    public static float progress2Alpha(int p) {
        return p / 100.f;
    }

    /**
     * Inverse of progress2Alpha. The int cast truncates toward zero, so 0.299f gives 29.
     */
    public static int alpha2Progress(float a) {
        return (int) (a * 100);
    }


    /**
     * Reads the stored 0..100 transparency as an alpha, e.g. 75 gives 0.75f.
     */
    public float getAlpha() {
        return progress2Alpha(keyTransparency);
    }


    /**
     * 是否显示网络信息
     */
    @SerializedName("show_network")
    public boolean showNetwork;

    /**
     * 灵敏度调节 0.1~2
     */
    @SerializedName("pc_mouse_sensitivity")
    public double mouseSensitivity;

    public float getMouseSensitivity() {
        return (float) mouseSensitivity;
    }

    /**
     * 键盘协议
     */
    @SerializedName("key_mode")
    public int pcKeyMode;

    @SerializedName("key_mode_prompt")
    public String keyModePrompt;

    /**
     * 鼠标协议
     */
    @SerializedName("mouse_mode")
    public int pcMouseMode;

    @SerializedName("mouse_mode_prompt")
    public String mouseModePrompt;


    @SerializedName("allow_halt_backend")
    public boolean allowHaltBackend;

    public boolean isAllowHaltBackend() {
        return allowHaltBackend;
    }

    public boolean isHapticFeedback() {
        return hapticFeedback;
    }

    /**
     * Writes allowHaltBackend. Game.canHangUp is not touched.
     */
    public void setAllowHangup(boolean allowHangup) {
        this.allowHaltBackend = allowHangup;
    }

    /**
     * The game's rate is used only when game is present and the rate is above zero. A null game,
     * zero or a negative rate all fall back to 1.
     */
    public double getCoinsConsumePerMinute() {
        if (game != null && game.coinsConsumePerMinute > 0) {
            return game.coinsConsumePerMinute;
        }
        return 1;
    }

    @SerializedName("enable_native_ime")
    public boolean enableNativeIme;

    @SerializedName("native_ime_first")
    public boolean nativeImeFirst;

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Differences in
     * game, pcMouseMode, the mode prompts and the halt prompt do not make two responses unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CommonSettingResponse)) {
            return false;
        }
        CommonSettingResponse other = (CommonSettingResponse) obj;
        return (showNetwork == other.showNetwork)
                && (Double.compare(mouseSensitivity, other.mouseSensitivity) == 0)
                && (keyTransparency == other.keyTransparency)
                && (hapticFeedback == other.hapticFeedback)
                && (pcKeyMode == other.pcKeyMode)
                && (enableNativeIme == other.enableNativeIme)
                && (nativeImeFirst == other.nativeImeFirst)
                && (allowHaltBackend == other.allowHaltBackend);
    }


    public String getKeyPrompt() {
        return keyModePrompt;
    }

    public String getMousePrompt() {
        return mouseModePrompt;
    }

    public void setHapticFeedback(boolean haptic) {
        hapticFeedback = haptic;
    }

    /**
     * Maps progress 0..100 linearly onto 0.1..2.0: 0 gives 0.1, 50 gives 1.05, and 100 gives 2.0.
     * The arithmetic is done in float and then widened to double.
     */
    public void setMouseSensitivity(int sensitivityProcess) {
        mouseSensitivity = sensitivityProcess * 1.9f / 100 + 0.1f;
    }

    /**
     * Inverse of setMouseSensitivity: 1.05 maps back to 50. The cast truncates, so a result a hair
     * below a whole number drops to the integer below it.
     */
    public int sensitivityProcess() {
        return (int) (((float) mouseSensitivity - 0.1f) / 1.9f * 100);
    }

}
