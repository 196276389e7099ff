package com.netease.android.cloudgame.enhance.analysis

import app.xlog.NcgLog
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * One pending report kept as a file. save writes mData into a folder under a new key (the file
 * name); loadAll hands each file of a folder back with its key, and delete removes that file.
 */
class FileCache {
    var mData: String? = null
    private var dir: String? = null

    fun fromData(data: String?): FileCache {
        mData = data
        return this
    }

    fun save(dir: String) {
        val folder = File(dir)
        folder.mkdirs()
        val key = "${System.currentTimeMillis()}_${seq.incrementAndGet()}"
        try {
            File(folder, key).writeText(mData ?: "")
            this.dir = dir
        } catch (e: Exception) {
            NcgLog.errorWithStack("FileCache", e)
        }
    }

    fun delete(key: String) {
        val folder = dir ?: return
        File(folder, key).delete()
    }

    interface Callback {
        fun onLoaded(cache: FileCache, key: String)
    }

    companion object {
        private val seq = AtomicInteger()

        fun loadAll(dir: String, callback: Callback) {
            val files = File(dir).listFiles() ?: return
            files.sortBy { it.name }
            for (file in files) {
                if (!file.isFile) continue
                val cache = FileCache()
                try {
                    cache.mData = file.readText()
                } catch (e: Exception) {
                    NcgLog.errorWithStack("FileCache", e)
                    continue
                }
                cache.dir = dir
                callback.onLoaded(cache, file.name)
            }
        }
    }
}
