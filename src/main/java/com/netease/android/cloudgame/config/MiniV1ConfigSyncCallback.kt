/*
 * Writes each top-level key of a JSON response into "cg_mini_v1_config" as prefix_key. Unlike the
 * mini config sync, it does not clear first, so keys missing from the response keep their earlier
 * values. Afterwards the optional callback is posted to the UI thread.
 */
package com.netease.android.cloudgame.config

import android.content.Context
import app.gaming.keymap.ExtFunctionsKt.optStringFallback
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject

internal class MiniV1ConfigSyncCallback(
    private val prefix: String,
    private val callback: Runnable?,
) : SimpleHttp.RawResponseListener {
    override fun onRawResponse(response: String?) {
        try {
            val prefs = CGApp.getApplication().getSharedPreferences("cg_mini_v1_config", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            val respObj = JSONObject(response.toString())
            val iter = respObj.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                val spKey = "${prefix}_$key"
                val spValue = optStringFallback(respObj, key, null)
                NcgLog.infoTagged("MiniV1Config", "syncFromServer, spKey = $spKey, spValue = $spValue")
                editor.putString(spKey, spValue)
            }
            // Only reached when the whole response parsed. An exception skips it, and the puts
            // made so far are discarded.
            editor.apply()
        } catch (e: Exception) {
            NcgLog.errorTagged("MiniV1Config", "syncFromServer parse error, " + e)
        }

        // With a null callback, nothing is posted.
        callback?.let { CGApp.runOnUiThreadBlock { it.run() } }
    }
}
