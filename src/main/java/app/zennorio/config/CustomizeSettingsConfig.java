/*
 * Reads and refreshes server-side settings cached in CustomizeConfig.prefs under "group_key" keys.
 * queryValue fetches one key, caches it and hands it on. refreshAll first rebuilds the scan-code
 * and screenshot group lists from their cached strings. It then starts four requests: those two
 * lists, the screenshot limit and every configured group. syncGroup refreshes a single group.
 * Requests run on the SimpleHttp pool and update the cache from their callbacks, so the getters
 * return the previous value until a response arrives.
 */
package app.zennorio.config;

import android.text.TextUtils;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.network.RuntimeEnv;
import app.platform.misc.CustomizeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class CustomizeSettingsConfig {
    public static final CustomizeSettingsConfig INSTANCE;

    /**
     * These lists are refilled in place by GroupListUpdater, so code holding these references sees
     * each update.
     */
    public static final List<String> scanCodeGroups = new ArrayList<String>();
    public static final List<String> screenshotGroups = new ArrayList<String>();

    static {
        INSTANCE = new CustomizeSettingsConfig();
    }

    public final void queryValue(String group, String key, SimpleHttp.SuccessCallback<String> callback) {

        // On success, ValueExtractCallback takes "val" from the response map, and this callback
        // caches it and calls the caller's callback.
        QueryValueCallback<String> queryCallback = new QueryValueCallback<>(group, key, callback);

        String url = RuntimeEnv.buildUrl("/api/v2/customize-settings/%s/%s", group, key);
        SimpleHttp.Request2 request = new KeyValueRequest(group, key, url);

        request.successCallback = new ValueExtractCallback<>(queryCallback);
        // The inner callback is null, so the caller is not told of failures; they are only logged.
        request.errorCallback = new GroupKeyFailCallback(null, group, key);
        SimpleHttp.instance.runOnPool(request);
    }

    public final float getFloat(String group, String key, float defaultValue) {
        String string = getString(group, key);
        Float valueOf = null;
        // A null, empty or non-numeric cached value returns defaultValue: "1.5" gives 1.5f, while
        // "abc" gives the default.
        if (!TextUtils.isEmpty(string)) {
            try {
                valueOf = Float.parseFloat(string);
            } catch (NumberFormatException ignored) {
                /* nop */
            }
        }
        return valueOf != null ? valueOf : defaultValue;
    }

    public final String getString(String group, String key) {
        return CustomizeConfig.prefs.getString(group + "_" + key, null);
    }

    public final String getStringOrDefault(String group, String key, String defVal) {
        String value = CustomizeConfig.prefs.getString(group + "_" + key, defVal);
        if (value == null) {
            return defVal;
        }
        return value;
    }

    public final void refreshAll() {
        String scanCodeCache, screenShotCache;
        CustomizeConfig config = CustomizeConfig.instance;
        // Cached lists are applied before the network refresh, so they can be used even if the
        // requests fail.
        scanCodeCache = CustomizeConfig.prefs.getString("cg_scan_code", null);

        config = CustomizeConfig.instance;
        screenShotCache = CustomizeConfig.prefs.getString("cg_screen_shot", null);

        updateGroupList(scanCodeCache, scanCodeGroups);
        updateGroupList(screenShotCache, screenshotGroups);

        String url1 = RuntimeEnv.buildUrl("/api/v2/customize-settings/cloud_camera/gamecode");
        List<String> scanCodeGroup = scanCodeGroups;
        SimpleHttp.Request2 request2 = new GroupMapRequest(url1, url1);
        // The response's "val" string is cached under cg_scan_code and split into scanCodeGroups.
        request2.rawListener = new SingleKeySyncCallback("cg_scan_code", scanCodeGroup);
        request2.errorCallback = QueryFailCallback.INSTANCE;
        SimpleHttp.instance.runOnPool(request2);

        String url2 = RuntimeEnv.buildUrl("/api/v2/customize-settings/cloud_photo/gamecode");
        List<String> screenShotGroup = screenshotGroups;
        SimpleHttp.Request2 shotRequest = new GroupMapRequest(url2, url2);
        shotRequest.rawListener = new SingleKeySyncCallback("cg_screen_shot", screenShotGroup);
        shotRequest.errorCallback = QueryFailCallback.INSTANCE;
        SimpleHttp.instance.runOnPool(shotRequest);

        String url3 = RuntimeEnv.buildUrl("/api/v2/customize-settings/cloud_hm_screenshot/limit");
        HmLimitRequest hmRequest = new HmLimitRequest(url3, url3);
        hmRequest.rawListener = CustomizeSettingsSyncListener.instance;
        hmRequest.errorCallback = CustomizeSettingsFailListener.instance;
        SimpleHttp.instance.runOnPool(hmRequest);

        AllGroupsRequest allRequest = new AllGroupsRequest(RuntimeEnv.buildUrl("/api/v1/group-customize-settings"));

        Set<String> keySet = CustomizeConfig.configMap.keySet();
        // The group names go into the POST body as a list under "groups", one entry per configMap
        // key.
        List<Object> groups = new ArrayList<Object>(keySet.size());
        for (String key : keySet) {
            groups.add(key);
        }

        allRequest.params.put("groups", groups);
        allRequest.rawListener = AllGroupsSyncCallback.INSTANCE;
        allRequest.errorCallback = AllGroupsFailCallback.INSTANCE;
        SimpleHttp.instance.runOnPool(allRequest);
    }

    public final void syncGroup(String group) {
        GroupSyncRequest request = new GroupSyncRequest(RuntimeEnv.buildUrl("/api/v1/group-customize-settings"));
        // Only this group is fetched, and its keys are written one by one as they are read.
        List<String> groups = CollectionsKt.listOf(group);
        request.params.put("groups", groups);
        request.rawListener = new GroupSyncCallback(group);
        request.errorCallback = GroupSyncFailCallback.INSTANCE;
        SimpleHttp.instance.runOnPool(request);
    }

    public final void updateGroupList(String grp, List<String> dst) {
        // The update is posted to the UI thread, so the list is not yet refilled when this method
        // returns.
        CGApp.runOnUiThread(new GroupListUpdater(dst, grp));
    }
}
