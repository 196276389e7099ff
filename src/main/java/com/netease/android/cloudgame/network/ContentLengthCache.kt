/*
 * Caches each URL's Content-Length in private SharedPreferences, keyed by the URL itself, and
 * learns it with a HEAD request on Dispatchers.IO. A cached positive value skips the network and
 * invokes the callback at once on the IO thread. A fresh fetch stores the length and posts the
 * callback to the UI thread.
 */
package com.netease.android.cloudgame.network

import android.content.Context
import app.gaming.keymap.ExtFunctionsKt.toLongSafely
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object ContentLengthCache {

    suspend fun fetchContentLength(url: String, successCallback: (() -> Unit)? = null) : Unit = withContext(Dispatchers.IO) {
        NcgLog.infoTagged("content_length_file", "[fetchContentLength]:$url")
        val sharedPreferences = CGApp.getApplication().getSharedPreferences("content_length_file", Context.MODE_PRIVATE)
        // Only positive values count as cached. A stored 0 from a missing header triggers another
        // HEAD request on the next call.
        if (sharedPreferences.getLong(url, 0) > 0) {
            successCallback?.invoke()
        } else {
            val client = OkHttpClient()
            // 创建请求
            val request = Request.Builder()
                .url(url)
                .head()
                .build()
            var response: Response? = null
            try {
                // This blocking execute is acceptable here because it runs on the IO dispatcher.
                response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    NcgLog.infoTagged("content_length_file", "head request not successful:$url")
                    response.close()
                    // A non-2xx reply stores nothing and skips the callback.
                    return@withContext
                }
                // 获取 Content-Length，缺失时记为 0
                val contentLength = response.header("Content-Length")?.let { toLongSafely(it) } ?: 0L
                val editor = sharedPreferences.edit()
                editor.putLong(url, contentLength).apply()
                // Runs even when 0 was stored.
                CGApp.runOnUiThreadBlock { successCallback?.invoke() }
                NcgLog.infoTagged("content_length_file", "save content:$url size:$contentLength")
                // 关闭响应以释放资源
                response.close()
            } catch (e: IOException) {
                // An IO failure is only logged: nothing is stored and no callback fires.
                NcgLog.errorWithStack("content_length_file", e)
                response?.close()
            }
        }
    }
}
