/*
 * Keeps an optional activity and share helper; its init block only builds a lazy value that joins
 * seven share channel names into one comma-separated string.
 */
package com.netease.android.cloudgame.plugin.login.business

import android.app.Activity
import android.text.TextUtils
import app.privilin.business.EmptyMarker

class HandleShare(var activity: Activity?) {
    var shareHelper: EmptyMarker? = null

    init {
        lazy {
            TextUtils.join(
                ",",
                arrayOf(
                    "WXSession",
                    "WXTimeline",
                    "QQSession",
                    "QQZone",
                    "WBTimeline",
                    "DouYin",
                    "FileToken"
                )
            ) ?: ""
        }
    }
}
