/*
 * Manages group-scoped settings kept in one SharedPreferences file per group, named "cg_setting_"
 * plus the group. getLong reads a cached value and parses it. syncGroup posts a list of groups to
 * the group-settings endpoint with an optional timeout. It hands onFinish to the result callbacks.
 */
package app.zennorio.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.config.SyncGroupCallback;
import com.netease.android.zennorio.network.SimpleHttp;

import app.network.RuntimeEnv;
import app.xlog.NcgLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CustomizeSettingsV2 {
    public static final CustomizeSettingsV2 INSTANCE = new CustomizeSettingsV2();

    static {
        new HashMap<>().put("va", CollectionsKt.listOf(new String[]{"enable", "blacklist_model", "blacklist_brand"}));
    }

    public final long getLong(String group, String key, long defaultValue) {
        // Missing, empty and non-numeric values give defaultValue, and a parse failure is also
        // logged with its stack.
        String string = getPrefs(group).getString(key, null);
        Long parseLong = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                parseLong = Long.parseLong(string);
            } catch (NumberFormatException e) {
                NcgLog.errorWithStack("CustomizeSettingsV2", e);
            }
        }
        return parseLong != null ? parseLong.longValue() : defaultValue;
    }

    public final SharedPreferences getPrefs(String group) {
        CGApp app = CGApp.INSTANCE;
        // Mode 0 is Context.MODE_PRIVATE.
        return CGApp.getApplication().getSharedPreferences("cg_setting_" + group, 0);
    }

    // bit 4 of mask selects the default timeout of 5000 ms
    public static void syncGroup(CustomizeSettingsV2 settings, String group, Runnable onFinish, int timeoutMs, int mask) {
        int runnableFlag = mask & 2;
        if ((mask & 4) != 0) {
            timeoutMs = 5000;
        }
        SimpleHttp.Request2 request2 = new GroupSettingsRequest(RuntimeEnv.buildUrl("/api/v1/group-customize-settings"));

        // group may name several groups separated by commas: "a,b" posts ["a","b"], and no spaces
        // are trimmed.
        List<String> parseGroups = Arrays.asList(group.split(","));
        request2.params.put("groups", parseGroups);
        // When mask bit 4 is clear, a zero or negative timeout keeps the request's own default;
        // when the bit is set, 5000 has already replaced any passed value.
        if (timeoutMs <= 0) {
            timeoutMs = request2.timeoutMs;
        }
        request2.timeoutMs = timeoutMs;
        request2.rawListener = new SyncGroupCallback(group, onFinish);
        // The failure path runs onFinish too, so callers waiting on it are released.
        request2.errorCallback = new SyncFailureCallback(onFinish);
        SimpleHttp.instance.runOnPool(request2);
    }
}
