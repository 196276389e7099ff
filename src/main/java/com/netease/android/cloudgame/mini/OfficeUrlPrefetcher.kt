/*
 * On each run, reads the office APK URL from the mini config. It then fetches that URL's content
 * length in a global coroutine on the IO dispatcher, with failures routed to FileExceptionHandler.
 */
package com.netease.android.cloudgame.mini

import app.network.FileExceptionHandler
import app.zennorio.config.MiniV1Config
import com.netease.android.cloudgame.network.ContentLengthCache
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object OfficeUrlPrefetcher : Runnable {

    override fun run() {
        val url = MiniV1Config.instance.getString3("mini", "apk_game_office_url", "")
        GlobalScope.launch(Dispatchers.IO + FileExceptionHandler(CoroutineExceptionHandler.Key)) {
            ContentLengthCache.fetchContentLength(url)
        }
    }
}
