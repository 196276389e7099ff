package app.announcement.ui

import app.xlog.NcgLog

/**
 * Runs once the launcher home's config re-sync has ended, either way; the request itself stores
 * the config, so this only records that it ended.
 */
object ConfigSyncListener : Runnable {
    override fun run() {
        NcgLog.infoTagged("MiniQuickView", "config sync finished")
    }
}
