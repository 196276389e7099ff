package com.netease.android.cloudgame.config

import com.netease.android.zennorio.network.SimpleHttp

/**
 * GET of the mini config; its raw listener reads the reply.
 */
internal class MicroConfigRequest(url: String) : SimpleHttp.GetRequest<Any>(url)
