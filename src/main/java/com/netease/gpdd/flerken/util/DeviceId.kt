/*
 * Supplies a per-install UUID, read from ConfigTable or generated once and stored there under a
 * double-checked lock.
 */
package com.netease.gpdd.flerken.util

import com.netease.gpdd.flerken.db.ConfigTable
import java.util.UUID

/**
 * 唯一ID
 */
object DeviceId {
    val installId: String by lazy {
        ConfigTable.installIdEntry.get() ?: synchronized(DeviceId) {
            ConfigTable.installIdEntry.get() ?: UUID.randomUUID().toString().apply {
                ConfigTable.installIdEntry.set(this)
            }
        }
    }

}
