/*
 * Handles the raw text of a settings response: it reads the "val" field from the JSON body, logs
 * it, and parses it as an integer when it is present. Malformed JSON is logged with its stack and
 * leaves the value null, so no parse happens.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import org.json.JSONObject;

import app.xlog.NcgLog;

public final class CustomizeSettingsSyncListener implements SimpleHttp.RawResponseListener {
    public static final CustomizeSettingsSyncListener instance = new CustomizeSettingsSyncListener();

    @Override // com.netease.android.zennorio.network.SimpleHttp.RawResponseListener
    public final void onRawResponse(String response) {
        String value = null;
        try {
            JSONObject json = new JSONObject(response);
            // A missing key and an explicit JSON null both count as absent; optString alone would
            // turn JSON null into the text "null".
            if (!json.isNull("val")) {
                value = json.optString("val");
            }
        } catch (Exception e) {
            NcgLog.errorWithStack("CustomizeSettingsConfig", e);
        }
        NcgLog.debugTagged("CustomizeSettingsConfig", "syncHMLimitFromServer, " + value);
        if (value != null) {
            Integer.parseInt(value);
        }
    }
}
