/*
 * Saves the all-groups response into CustomizeConfig.prefs. For each group in
 * CustomizeConfig.configMap, it reads that group's object from the response. It stores each
 * configured key as "group_key", the form the config getters read back. All writes share one
 * editor and are applied together at the end.
 */
package app.zennorio.config;

import android.content.SharedPreferences;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.xlog.NcgLog;
import app.platform.misc.CustomizeConfig;

public final class AllGroupsSyncCallback implements SimpleHttp.RawResponseListener {
    public static final AllGroupsSyncCallback INSTANCE = new AllGroupsSyncCallback();

    @Override
    public final void onRawResponse(String json) {
        CustomizeConfig config = CustomizeConfig.instance;
        try {
            JSONObject all = new JSONObject(json);
            SharedPreferences.Editor editor = CustomizeConfig.prefs.edit();
            for (Map.Entry<String, List<String>> entry : CustomizeConfig.configMap.entrySet()) {
                // If a configured group is absent, groupJson is null. That group is skipped
                // and the rest of the batch is still saved.
                JSONObject groupJson = all.optJSONObject(entry.getKey());
                if (groupJson == null) {
                    continue;
                }
                for (String key : entry.getValue()) {
                    // A key missing from the group object is stored as an empty string, because
                    // optString returns "" for it.
                    String value = groupJson.optString(key);
                    String spKey = entry.getKey() + "_" + key;
                    NcgLog.infoTagged("CustomizeSettingsSp", "syncAllGroups, spKey = " + spKey + ", spValue = " + value);
                    editor.putString(spKey, value);
                }
            }
            editor.apply();
        } catch (Exception e) {
            NcgLog.errorTagged("CustomizeSettingsSp", "syncAllGroups parse error, " + e);
        }

    }
}
