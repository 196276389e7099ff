/*
 * On a successful recharge query, sets MiniConfig.supportTimeEnabled to whether the returned list
 * has entries, then runs the callback.
 */
package com.netease.android.cloudgame.config

import com.netease.android.zennorio.network.SimpleHttp

internal class SuccessCallback(
    private val callback: Runnable,
) : SimpleHttp.SuccessCallback<Any> {
    override fun onSuccess(data: Any) {
        // Data that is not a List throws ClassCastException here, and the callback does not run.
        MiniConfig.supportTimeEnabled = !(data as List<*>).isEmpty()
        callback.run()
    }
}
