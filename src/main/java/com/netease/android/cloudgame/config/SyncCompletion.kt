package com.netease.android.cloudgame.config

import kotlin.jvm.internal.Ref

/**
 * Shared by the requests of one syncConfigs call, each running it once on success or failure.
 * The last one marks the config loaded and runs callback.
 */
internal class SyncCompletion(
    private val countdown: Ref.IntRef,
    private val callback: Runnable?,
) : Runnable {
    override fun run() {
        countdown.element--
        if (countdown.element == 0) {
            MiniConfig.dataLoaded = true
            callback?.run()
        }
    }
}
