package com.netease.android.cloudgame.utils

import android.content.Context
import com.netease.android.cloudgame.application.CGApp
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object StorageUtil {
    /** Deletes, off the main thread, what earlier runs left in the app's cache directory. */
    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class)
    fun clearCache(context: Context): Job = GlobalScope.launch(Dispatchers.IO) {
        context.cacheDir.listFiles()?.filter { it.lastModified() < CGApp.launchTime }?.forEach { it.deleteRecursively() }
    }
}
