/*
 * Handles a response that holds one "val" string. It caches the string under a fixed preference
 * key and rebuilds the linked group list from it.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.List;

import org.json.JSONObject;

import app.platform.misc.CustomizeConfig;
import app.xlog.NcgLog;

public final class SingleKeySyncCallback implements SimpleHttp.RawResponseListener {
    public SingleKeySyncCallback(String key, List groups) {
        this.key = key;
        this.groups = groups;
    }

    public final String key;
    public final List groups;

    @Override
    public final void onRawResponse(String response) {
        String val = null;
        try {
            JSONObject json = new JSONObject(response);
            if (!json.isNull("val")) {
                val = json.optString("val");
            }
        } catch (Exception e) {
            NcgLog.errorWithStack("CustomizeSettingsConfig", e);
        }
        // A missing, JSON-null or unparsable "val" leaves val null, so null is written and the
        // group list is emptied.
        String key = this.key;
        CustomizeConfig.prefs.edit().putString(key, val).apply();
        CustomizeSettingsConfig.INSTANCE.updateGroupList(val, groups);
    }

}
