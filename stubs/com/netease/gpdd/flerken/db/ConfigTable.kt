// Stands in for the Flerken device-id SDK's config table: named string entries that persist,
// kept here in the app's SharedPreferences file "flerken_config".
package com.netease.gpdd.flerken.db

import android.content.Context
import com.netease.android.cloudgame.application.CGApp

object ConfigTable {
    val installIdEntry = Entry("install_id")

    class Entry(private val key: String) {
        fun get(): String? = prefs().getString(key, null)

        fun set(value: String) {
            prefs().edit().putString(key, value).apply()
        }

        private fun prefs() = CGApp.getApplication().getSharedPreferences("flerken_config", Context.MODE_PRIVATE)
    }
}
