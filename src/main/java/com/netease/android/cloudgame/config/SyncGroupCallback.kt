/*
 * Reads the object stored under groupName in a JSON response and writes each of its entries,
 * without a prefix, into the CustomizeSettingsV2 preferences for that group. Other top-level
 * entries are ignored. The callback is posted to the UI thread afterwards, even when parsing
 * fails.
 */
package com.netease.android.cloudgame.config

import app.zennorio.config.CustomizeSettingsV2
import app.gaming.keymap.ExtFunctionsKt.optStringFallback
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject

internal class SyncGroupCallback(
    private val groupName: String,
    private val callback: Runnable?,
) : SimpleHttp.RawResponseListener {
    override fun onRawResponse(response: String?) {
        try {
            val respObj = JSONObject(response.toString())
            val prefObj = respObj.optJSONObject(groupName)
            // A missing key or a non-object value leaves the group preferences untouched.
            if (prefObj != null) {
                val tag = "CustomizeSettingsV2"
                val editor = CustomizeSettingsV2.INSTANCE.getPrefs(groupName).edit()
                val iter = prefObj.keys()
                while (iter.hasNext()) {
                    val key = iter.next()
                    val value = optStringFallback(prefObj, key, null)
                    NcgLog.infoTagged(tag, "syncGroupKeys, key = $key, value = $value")
                    // Each put is applied at once, so entries written before an exception are
                    // already saved.
                    editor.putString(key, value).apply()
                }
                editor.apply()
            }
        } catch (e: Exception) {
            NcgLog.errorTagged("CustomizeSettingsV2", "syncGroupKeys parse error, " + e)
        }

        // A null callback still posts a block, which then does nothing.
        CGApp.runOnUiThreadBlock { callback?.run() }
    }
}
