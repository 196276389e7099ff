/*
 * Keeps a most-recent-first, comma-joined list of strings per key in a private shared-preferences
 * store, and reports whether a value was already recorded. checkAndInsertQueue reads the list and
 * returns true on a hit without changing it. Otherwise it puts the value at the front, dropping
 * the oldest entry when the list is full, and writes the list back with an asynchronous apply.
 */
package app.zennorio.config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp

object IndependentConfig {
    interface Callback {
        fun onResult(status: Boolean, stopped: Boolean, message: String, key: String, url: String)
    }

    /**
     * Returns true only when data is already stored under key, and false whenever it was newly
     * inserted.
     */
    fun checkAndInsertQueue(
        data: String,
        key: String,
        maxSize: Int
    ): Boolean {
        val arrayString = getPrefs().getString(key, "") ?: ""
        NcgLog.infoTagged(TAG, "isExistInQueueOrInsert, data = $data, arrayString = $arrayString")
        if (arrayString.isNotEmpty()) {
            val array = arrayString.split(",").toMutableList()
            if (array.contains(data)) {
                return true
            } else {
                // Example: with maxSize 3 and stored "c,b,a", inserting d removes the last entry a
                // and saves "d,c,b".
                if (array.size >= maxSize) {
                    array.removeAt(array.size - 1)
                }
                array.add(0, data)
                saveValue(key, TextUtils.join(",", array))
            }
        } else {
            // A missing or empty list becomes just the new value, without checking maxSize.
            saveValue(key, data)
        }
        return false
    }

    private const val TAG = "IndependentConfig"

    private fun getPrefs(): SharedPreferences {
        return CGApp.getApplication().getSharedPreferences("cg_independent_config", Context.MODE_PRIVATE)
    }

    private fun saveValue(key: String, value: String) {
        getPrefs().edit().putString(key, value).apply()
    }
}
