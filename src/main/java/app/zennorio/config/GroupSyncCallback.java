/*
 * Stores every key of one group's object from a group-settings response into CustomizeConfig.prefs
 * as "group_key". Unlike the all-groups sync, it keeps whatever keys the server sends rather than
 * a fixed list.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Iterator;

import org.json.JSONObject;

import app.platform.misc.CustomizeConfig;
import app.xlog.NcgLog;

public final class GroupSyncCallback implements SimpleHttp.RawResponseListener {
    @Override
    public final void onRawResponse(String response) {
        String group = this.group;
        try {
            JSONObject json = new JSONObject(response.toString()).optJSONObject(group);
            // If the group is absent, json is null and this call throws; the catch logs it as a
            // parse error and nothing is stored.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String spKey = group + "_" + key;
                String value = json.optString(key);
                NcgLog.infoTagged("CustomizeSettingsConfig", "syncGroupKeys, spKey = " + spKey + ", spValue = " + value);
                // Each key is applied on its own, so keys written before an exception stay saved.
                CustomizeConfig.prefs.edit().putString(spKey, value).apply();
            }
        } catch (Exception e) {
            NcgLog.errorTagged("CustomizeSettingsConfig", "syncGroupKeys parse error, " + e);
        }
    }

    public GroupSyncCallback(String group) {
        this.group = group;
    }

    public final String group;
}
