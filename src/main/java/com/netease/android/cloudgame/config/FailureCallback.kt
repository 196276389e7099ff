/*
 * Error callback for the two MiniConfig sync requests: kind 0 is the recharge query and kind 1 is
 * the config query. It logs the failure and still runs the target as a Runnable, so the shared
 * completion is called on failure as well as on success.
 */
package com.netease.android.cloudgame.config

import app.xlog.NcgLog
import com.netease.android.zennorio.network.SimpleHttp

internal class FailureCallback(
    private val kind: Int,
    private val target: Any,
) : SimpleHttp.ErrorCallback {
    override fun onError(code: Int, msg: String?) {
        when (kind) {
            0 -> {
                NcgLog.errorTagged("MiniConfig", "query recharges fail," + "code " + code + ", errMsg " + msg)
                (target as Runnable).run()
            }

            1 -> {
                NcgLog.errorTagged("MiniConfig", "query fail," + "code " + code + ", errMsg " + msg)
                (target as Runnable).run()
            }

            else -> {
                // Only kinds 0 and 1 are handled, and any other kind ends in a
                // NullPointerException.
                throw NullPointerException()
            }
        }
    }
}
