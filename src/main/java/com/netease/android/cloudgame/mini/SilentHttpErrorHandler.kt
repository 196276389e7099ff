/*
 * Error callback that ignores every HTTP error code and message.
 */
package com.netease.android.cloudgame.mini

import com.netease.android.zennorio.network.SimpleHttp

object SilentHttpErrorHandler : SimpleHttp.ErrorCallback {
    override fun onError(code: Int, msg: String?) {
    }
}
