/*
 * Decides which video decoding paths to use from a remote blacklist matched against the device's
 * CPU model, GPU model, channel and user id, and does nothing on Android M and newer. applyConfig
 * reads the cached models, turns the last fetched remoteConfig into four flags, pushes
 * disableH265Cpu to DeviceInfo, and can then call requestBlacklist. The request parses the
 * response's "val" string as CGRtcConfigData and saves the raw text to SharedPreferences. On
 * SimpleHttp's main handler it then stores the result and calls applyConfig(false), which does not
 * fetch again. All state lives on the shared instance, and the flags keep their defaults until a
 * config arrives.
 */
package com.netease.android.zennorio.gaming.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.session.SessionManager;
import app.core2.EnhanceManager;
import app.game.netstats.NoOpErrorListener;
import app.platform.misc.DeviceInfo;
import app.xlog.NcgLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class CGRtcConfig {

    public static final CGRtcConfig instance = new CGRtcConfig();
    /**
     * Null until a fetch succeeds; while it is null, applyConfig leaves every flag unchanged.
     */
    public CGRtcConfigData remoteConfig = null;

    public String cpuModel = null;
    public String gpuModel = null;
    public boolean enableEgl2Cpu = false;
    public boolean disableH265Cpu = false;
    public boolean useEglH264 = true;
    public boolean useEglH265 = true;

    public static final class CGRtcConfigData extends SimpleHttp.Response {
        /**
         * Null or empty input gives an empty array, so nothing can match. Other text is split on
         * commas with spaces kept, so "a, b" yields "a" and " b".
         */
        public final String[] splitToArray(String s) {
            if (s == null || TextUtils.isEmpty(s)) return new String[]{};
            return s.split(",");
        }

        @SerializedName("disableChannel")
        public String disableChannel;
        @SerializedName("disableUid")
        public String disableUid;
        @SerializedName("disableH264EglGpu")
        public String disableH264EglGpu;
        @SerializedName("disableH265EglGpu")
        public String disableH265EglGpu;
        @SerializedName("disableH265Cpu")
        public String disableH265Cpu;
        @SerializedName("enableEgl2Cpu")
        public String enableEgl2Cpu;

        public String[] getDisableChannel() {
            return splitToArray(disableChannel);
        }

        public String[] getDisableUid() {
            return splitToArray(disableUid);
        }

        public String[] getDisableH264EglGpu() {
            return splitToArray(disableH264EglGpu);
        }

        public String[] getDisableH265EglGpu() {
            return splitToArray(disableH265EglGpu);
        }

        public String[] getDisableH265Cpu() {
            return splitToArray(disableH265Cpu);
        }

        public String[] getEnableEgl2Cpu() {
            return splitToArray(enableEgl2Cpu);
        }
    }

    public final boolean isAndroidMOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public final void requestBlacklist() {
        // Runs on pre-M devices only, the same gate that applyConfig uses.
        if (isAndroidMOrAbove()) return;

        String url = "/api/v2/customize-settings/gaming_rtc_android/blacklist";
        SimpleHttp.GetRequest<SimpleHttp.Response> request =
                new SimpleHttp.GetRequest<SimpleHttp.Response>(EnhanceManager.getUpgradeState().buildUrl(url)) {
            {
                rawListener = this::handleRawData;
            }

            public void handleRawData(String rawData) {
                String data;
                try {
                    JSONObject jsonObject = new JSONObject(rawData);
                    // The config is itself a JSON string nested in the "val" field. A missing
                    // field gives an empty string, and the method stops below.
                    data = jsonObject.optString("val");
                } catch (JSONException e) {
                    NcgLog.errorStack(e);
                    return;
                }

                if (TextUtils.isEmpty(data))
                    return;

                CGRtcConfigData config = null;
                try {
                    config = new Gson().fromJson(data, CGRtcConfigData.class);
                } catch (JsonParseException e) {
                    NcgLog.errorWithStack("CGRtcConfig", e);
                    return;
                }

                SharedPreferences sp = EnhanceManager.getContext()
                        .getSharedPreferences("VideoSinkAdapter", Context.MODE_PRIVATE);
                // The raw string is saved, not the parsed object, and this happens before the
                // in-memory update.
                sp.edit().putString("val", data).apply();

                final CGRtcConfigData finalConfig = config;
                // Assigning the field and reapplying both happen on the handler's thread, so
                // readers on that thread see them together.
                SimpleHttp.instance.mainHandler.post(() -> {
                    CGRtcConfig.this.remoteConfig = finalConfig;
                    // Passing false stops a fetch from triggering another fetch.
                    CGRtcConfig.this.applyConfig(false);
                });
            }
        };
        request.errorCallback = NoOpErrorListener.INSTANCE;
        SimpleHttp.instance.runOnPool(request);
    }

    public final boolean containsString(String[] items, String value) {
        for (String s : items) {
            if (s.equals(value)) return true;
        }
        return false;
    }

    public final void applyConfig(boolean requestNewConfig) {
        if (isAndroidMOrAbove()) return;

        // The models are looked up once and reused by later calls.
        if (gpuModel == null)
            gpuModel = DeviceInfo.getGpuModel(EnhanceManager.getContext());
        if (cpuModel == null)
            cpuModel = DeviceInfo.getCpuModel(EnhanceManager.getContext());
        NcgLog.infoObjects("CGRtcConfig", gpuModel, cpuModel);

        if (remoteConfig != null) {
            String uid = SessionManager.getInstance().getUid();
            if (!TextUtils.isEmpty(uid)) {
                // Only the last character of the uid is compared. For example, uid "10057" is
                // matched as "7" against a disableUid list such as "3,7".
                uid = uid.substring(uid.length() - 1);
            }
            // A matching channel or uid turns off all per-device rules and restores the defaults:
            // both EGL paths enabled and H.265 allowed.
            if (containsString(remoteConfig.getDisableChannel(), "mhxy3d_mini")
                    || containsString(remoteConfig.getDisableUid(), uid)) {
                disableH265Cpu = false;
                enableEgl2Cpu = false;
                useEglH264 = true;
                useEglH265 = true;
            } else {
                // Otherwise the CPU lists can switch H.265 off or turn on enableEgl2Cpu, while the
                // GPU lists switch off the matching EGL path.
                disableH265Cpu = containsString(remoteConfig.getDisableH265Cpu(), cpuModel);
                enableEgl2Cpu = containsString(remoteConfig.getEnableEgl2Cpu(), cpuModel);
                useEglH265 = !containsString(remoteConfig.getDisableH265EglGpu(), gpuModel);
                useEglH264 = !containsString(remoteConfig.getDisableH264EglGpu(), gpuModel);
            }
            DeviceInfo.setDisableH265(disableH265Cpu);

            NcgLog.infoObjects(
                    "CGRtcConfig",
                    "cpu:" + cpuModel + ",gpu:" + gpuModel + ",disableH265:" + disableH265Cpu
                            + ",enableEgl2Cpu:" + enableEgl2Cpu + ",useEglH264:" + useEglH264
                            + ",useEglH265:" + useEglH265 + ",uid:" + uid,
                    "mhxy3d_mini"
            );
        }

        // Runs after applying, so the config already in memory is used now and a fresh one
        // replaces it when the response arrives.
        if (requestNewConfig)
            requestBlacklist();
    }
}
