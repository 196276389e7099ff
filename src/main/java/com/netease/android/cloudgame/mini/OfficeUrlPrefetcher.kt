package com.netease.android.cloudgame.mini

import app.zennorio.config.MiniV1Config
import com.netease.android.cloudgame.network.ContentLengthCache

/**
 * A Runnable, so it can be posted or scheduled. It fills ContentLengthCache for the configured
 * office APK URL.
 */
object OfficeUrlPrefetcher : Runnable {

    override fun run() {
        val url = MiniV1Config.instance.getString("mini", "apk_game_office_url", "")
        ContentLengthCache.fetchContentLength(url)
    }
}
