/*
 * Builds a comma-separated list of share channel names once, on first read of the lazy property,
 * and logs it.
 */
package com.netease.android.cloudgame.gaming.core

import android.text.TextUtils
import app.xlog.NcgLog

object ShareHelper {

    val shareAbility by lazy {
        val shareList = ArrayList<String>()
        if ("YOUR_WX_APP_ID".isNotEmpty()) {
            shareList.add("WXSession")
            shareList.add("WXTimeline")
        }
        if ("YOUR_QQ_APP_ID".isNotEmpty()) {
            shareList.add("QQSession")
            shareList.add("QQZone")
        }
        if ("YOUR_WB_APP_KEY".isNotEmpty()) {
            shareList.add("WBTimeline")
        }
        if ("YOUR_DY_CLIENT_KEY".isNotEmpty()) {
            shareList.add("DouYin")
        }
        // Appended last and without a condition, so the joined string is never empty.
        shareList.add("FileToken")
        (TextUtils.join(",", shareList) ?: "").also {
            NcgLog.infoTagged("ShareHelper", "share abi:$it")
        }
    }
}
