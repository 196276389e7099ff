/*
 * Keeps one in-memory common setting for the current game, first loaded from the "gaming_common"
 * preferences and replaced by the server copy on the first successful fetch. The setters change
 * memory and, where they post, send one key to the server on the request pool without waiting for
 * the reply. saveSettings writes six of the fields back to preferences. The three public flags
 * decide whether a network display switched on for listed games may be stored. The static helpers
 * read and write the stored video quality and the last seen screen height in the same preferences
 * file.
 */
package app.game.netstats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import app.zennorio.config.CustomizeSettingsConfig;
import app.core2.EnhanceManager;
import app.gaming.mouse.MouseHelper;
import app.network.RuntimeEnv;
import app.util.UrlBuilder;
import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.ArrayList;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Holds and persists the per-game common setting (network display, mouse
 * sensitivity, haptic feedback, key mode, mouse mode), plus a few preference helpers.
 */
public final class CommonSettingManager {

    /**
     * Receives the setting that fetchCommonSetting settled on, whether it came from the server,
     * from a failed request or from the copy already in memory.
     */
    public interface SettingCallback {
        void onResult(CommonSettingResponse mobileSettings);
    }

    /**
     * Wraps the setting in an event so fetchCommonSetting can post it on the global bus after each
     * network fetch.
     */
    public static final class SettingHolder {
        @NonNull
        public final CommonSettingResponse settings;

        public SettingHolder(@NonNull CommonSettingResponse settings) {
            this.settings = settings;
        }
    }

    /**
     * Set once a fetch has finished with success or error; after that fetchCommonSetting answers
     * from memory without a request.
     */
    public boolean settingsFetched = false;
    /**
     * True once the user changes the network display through setShowNetwork with posting; it
     * blocks the automatic display and lets saveSettings store the value as it is.
     */
    public boolean userSetNetwork = false;
    /**
     * Marks that enableNetworkDisplay switched the display on, so saveSettings stores it as off
     * unless the user has chosen.
     */
    public boolean networkAutoEnabled = false;
    @NonNull
    public CommonSettingResponse settings;

    /**
     * Defaults used when a key is absent: network display off, sensitivity 1.0, key transparency
     * 50, haptic feedback on, key and mouse mode 0.
     */
    public CommonSettingManager() {
        settings = new CommonSettingResponse();
        final SharedPreferences mobileSettingsSp =
                EnhanceManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
        settings.showNetwork = mobileSettingsSp.getBoolean("show_network", false);
        settings.mouseSensitivity = mobileSettingsSp.getFloat("pc_mouse_sensitivity", 1.0f);
        settings.keyTransparency = mobileSettingsSp.getInt("pc_key_transparency", 50);
        settings.hapticFeedback = mobileSettingsSp.getBoolean("vibration_switch", true);
        settings.pcKeyMode = mobileSettingsSp.getInt("key_mode", 0);
        settings.pcMouseMode = mobileSettingsSp.getInt("mouse_mode", 0);
    }

    public final void saveSettings() {
        // a network display that was switched on automatically is not persisted
        boolean hideNetworkDisplay = !userSetNetwork
                && networkAutoEnabled && settings.showNetwork;

        if (hideNetworkDisplay) {
            settings.showNetwork = false;
        }
        final CommonSettingResponse mobileSetting = settings;
        if (mobileSetting != null) {
            SharedPreferences.Editor editor =
                    EnhanceManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE).edit();
            editor.putBoolean("show_network", mobileSetting.showNetwork);
            editor.putFloat("pc_mouse_sensitivity", (float) mobileSetting.mouseSensitivity);
            editor.putInt("key_mode", mobileSetting.pcKeyMode);
            editor.putBoolean("vibration_switch", mobileSetting.hapticFeedback);
            editor.putInt("pc_key_transparency", mobileSetting.keyTransparency);
            editor.putInt("mouse_mode", mobileSetting.pcMouseMode);
            editor.apply();
        }

        // Restores the in-memory value after the write, so the display stays visible for this
        // session while the stored value remains off.
        if (hideNetworkDisplay) {
            settings.showNetwork = true;
        }
    }

    /**
     * A null or empty quality is ignored and leaves the stored value untouched.
     */
    public static void saveQuality(final String quality) {
        if (!TextUtils.isEmpty(quality)) {
            Context context = EnhanceManager.getContext();
            final SharedPreferences.Editor edit = context.getSharedPreferences("gaming_common", Context.MODE_PRIVATE).edit();
            edit.putString("QUALITY", quality).apply();
        }
    }

    public static void saveQualityAuto(final boolean quality) {
        Context context = EnhanceManager.getContext();
        context.getSharedPreferences("gaming_common", Context.MODE_PRIVATE).edit().putBoolean("quality_auto", quality).apply();
    }

    /**
     * Does nothing once the user has chosen or the display is already on, so a user's off choice
     * is never overridden here.
     */
    public static void enableNetworkDisplay(CommonSettingManager manager, String gameCode) {
        boolean userClose = manager.userSetNetwork;
        boolean showNetworkAlready = manager.settings.showNetwork;

        if (userClose || showNetworkAlready) {
            return;
        }

        // games listed in the "netinfo_display" config show the network display automatically
        boolean isSpecialGame = false;
        if (!TextUtils.isEmpty(gameCode)) {
            String tydCodesString = CustomizeSettingsConfig.INSTANCE.getString("special_gamecode", "netinfo_display");
            if (tydCodesString != null) {
                // The list is split on ASCII and full-width commas with no trimming, so "a, b"
                // yields " b", which does not match the code "b".
                ArrayList<String> tydGameCodes = new ArrayList<>(StringsKt.split(tydCodesString, new char[]{',', '\uff0c'}, false, 0));
                isSpecialGame = tydGameCodes.contains(gameCode);
            }
        }

        if (isSpecialGame) {
            manager.settings.showNetwork = true;
            // Flagged so that saveSettings keeps this automatic change out of the stored
            // preferences.
            manager.networkAutoEnabled = true;
        }
    }

    /**
     * Returns the stored quality only when the height matches the one seen on the previous call;
     * otherwise the default wins. Example: stored "medium", default "high", last height 720: a
     * call at 1080 gives "high" and records 1080, and a second call at 1080 gives "medium".
     */
    public static String resolveQuality(final String quality, final int height) {
        String finalTmp = quality;
        if (TextUtils.isEmpty(finalTmp)) {
            finalTmp = "high";
        }

        Context context = EnhanceManager.getContext();
        SharedPreferences preferences = context
                .getSharedPreferences("gaming_common", Context.MODE_PRIVATE);

        Context context2 = EnhanceManager.getContext();
        SharedPreferences preferences2 = context2.getSharedPreferences("gaming_common", Context.MODE_PRIVATE);

        // The new height is recorded before comparing, so every call updates it, even when the
        // stored quality is skipped. With nothing saved, the last height reads as 0.
        int lastHeight = preferences2.getInt("last_height", 0);
        preferences2.edit().putInt("last_height", height).apply();
        if (height != lastHeight) {
            return finalTmp;
        }

        String selectedQuality = preferences.getString("QUALITY", finalTmp);
        if (TextUtils.isEmpty(selectedQuality)) {
            selectedQuality = finalTmp;
        } else {
            // a saved bluray is kept only when the default is bluray too.
            if ("bluray".equals(selectedQuality) && !"bluray".equals(finalTmp)) {
                selectedQuality = finalTmp;
            } else if ("low".equals(finalTmp) && MiniConfig.INSTANCE.isSpeedTestTipsEnabled()) {
                selectedQuality = finalTmp;
            }
        }
        return selectedQuality;
    }

    /**
     * Sends one key and value to the game's common_setting endpoint; without a runtime or request
     * nothing is sent. Both callbacks are no-ops, so failures go unreported and memory is not
     * rolled back.
     */
    public final void postCommonSetting(GameRuntime gameRuntime, String key, Object value) {
        if (gameRuntime != null && gameRuntime.getRequest() != null) {
            final RuntimeRequest info = gameRuntime.getRequest();

            StringBuilder url = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
            String s = UrlBuilder.appendFormat("/api/v2/users/@me/games/%s/common_setting", new Object[]{info.gameCode}, url);

            SimpleHttp.PostRequest postRequest = new SimpleHttp.PostRequest<CommonSettingResponse>(s) {
                {
                    Map<String, Object> params = this.params;
                    Object jsonValue;
                    // Double values pass through MouseHelper.formatDouble before they go into the
                    // request parameters; other values are sent as given.
                    if (value instanceof Double) {
                        jsonValue = MouseHelper.formatDouble((Double) value);
                    } else {
                        jsonValue = value;
                    }
                    params.put(key, jsonValue);

                    this.errorCallback = NoOpErrorListener.INSTANCE;
                    this.successCallback = NoOpSettingListener.INSTANCE;
                }
            };
            SimpleHttp.instance.runOnPool(postRequest);
        }
    }

    /**
     * Without a runtime or request, or after a finished fetch, the callback runs at once on the
     * calling thread with the current setting.
     */
    public final void fetchCommonSetting(final GameRuntime gameRuntime, final SettingCallback callback) {
        if (settingsFetched || gameRuntime == null || gameRuntime.getRequest() == null) {
            callback.onResult(settings);
        } else {
            final RuntimeRequest request = gameRuntime.getRequest();

            StringBuilder url = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
            String s = UrlBuilder.appendFormat("/api/v2/users/@me/games/%s/common_settingV2", new Object[]{request.gameCode}, url);

            SimpleHttp.GetRequest<CommonSettingResponse> getRequest = new SimpleHttp.GetRequest<CommonSettingResponse>(s) {
                {
                    // The runtime request's common ratio is sent as the ratio parameter.
                    params.put("ratio", request.getCommonRatio());
                    // On error the setting loaded from preferences stays in use; the fetch still
                    // counts as finished, so later calls send no new request.
                    this.errorCallback = (errorCode, msg) -> {
                        settingsFetched = true;
                        enableNetworkDisplay(CommonSettingManager.this, request.gameCode);
                        callback.onResult(settings);
                        EventBus bus = EventBuses.global;
                        ((EventBusImpl) bus).post(new CommonSettingManager.SettingHolder(settings));
                    };
                    this.successCallback = (response) -> {
                        // The server copy replaces the whole object, including values loaded from
                        // preferences, before the automatic network display check runs against it.
                        settings = response;
                        settingsFetched = true;
                        enableNetworkDisplay(CommonSettingManager.this, request.gameCode);
                        callback.onResult(settings);
                        EventBus bus = EventBuses.global;
                        ((EventBusImpl) bus).post(new CommonSettingManager.SettingHolder(settings));
                    };
                }
            };
            SimpleHttp.instance.runOnPool(getRequest);
        }
    }

    /**
     * checkPost marks the value as the user's own and posts it; without it only memory changes and
     * userSetNetwork keeps its current value.
     */
    public final void setShowNetwork(GameRuntime gameRuntime, boolean showNetwork, final boolean checkPost) {
        this.settings.showNetwork = showNetwork;
        if (checkPost) {
            userSetNetwork = true;
            this.postCommonSetting(gameRuntime, "show_network", showNetwork);
        }
    }

    /**
     * Kept in memory and posted, but saveSettings does not store this field in preferences.
     */
    public final void setAllowHaltBackend(GameRuntime gameRuntime, boolean allowHaltBackend) {
        this.settings.allowHaltBackend = allowHaltBackend;
        this.postCommonSetting(gameRuntime, "allow_halt_backend", allowHaltBackend);
    }

    public final void setHapticFeedback(GameRuntime gameRuntime, boolean enable) {
        this.settings.setHapticFeedback(enable);
        this.postCommonSetting(gameRuntime, "vibration_switch", enable);
    }

    public final InputView.KeyBoardType getKeyBoardType() {
        // Any mode other than 1 or 2 falls through the default case to ONLY_MOUSE.
        switch (settings.pcKeyMode) {
            default:
            case 0: return InputView.KeyBoardType.ONLY_MOUSE;
            case 1: return InputView.KeyBoardType.KEY_MOUSE;
            case 2: return InputView.KeyBoardType.JOY_PAD;
        }
    }

    public final InputView.MouseType getMouseType() {
        // Any mode other than 1 or 2 falls through the default case to NONE.
        switch (settings.pcMouseMode) {
            default:
            case 0: return InputView.MouseType.NONE;
            case 1: return InputView.MouseType.TOUCH_MOUSE;
            case 2: return InputView.MouseType.MOVE_MOUSE;
        }
    }
}
