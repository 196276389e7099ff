/*
 * Replaces the contents of "cg_mini_config" with the micro config response, writing each top-level
 * JSON key as groupName_key. It then posts the callback to the UI thread whether or not parsing
 * succeeded, so the shared sync completion still gets called.
 */
package com.netease.android.cloudgame.config

import android.content.Context
import app.gaming.keymap.ExtFunctionsKt.optStringFallback
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject

internal class MiniConfigSyncCallback(
    private val groupName: String,
    private val callback: Runnable,
) : SimpleHttp.RawResponseListener {
    override fun onRawResponse(response: String?) {
        try {
            val prefs = CGApp.getApplication().getSharedPreferences("cg_mini_config", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // The clear is part of the same edit, so keys missing from the response are removed
            // when apply runs. If parsing throws, apply is never reached and the old values stay.
            editor.clear()
            val respObj = JSONObject(response.toString())
            val iter = respObj.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                val spKey = "${groupName}_$key"
                val spValue = optStringFallback(respObj, key, null)
                NcgLog.infoTagged("MiniConfig", "syncFromServer, spKey = $spKey, spValue = $spValue")
                editor.putString(spKey, spValue)
            }
            editor.apply()
        } catch (e: Exception) {
            NcgLog.errorTagged("MiniConfig", "syncFromServer parse error, " + e)
        }

        // This runs even after a parse error, so callers waiting on the sync are still notified.
        CGApp.runOnUiThreadBlock { callback.run() }
    }
}
