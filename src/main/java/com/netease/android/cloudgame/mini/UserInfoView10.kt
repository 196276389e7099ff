/*
 * Click action that opens the protocol screen for the view's activity. It does nothing when the
 * view has no activity or when support time is disabled in MiniConfig.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.service.ServiceLocator
import app.gaming.keymap.ExtFunctionsKt
import app.service.api.ProtocolService
import com.netease.android.cloudgame.config.MiniConfig

class UserInfoView10(val this_UserInfoView: UserInfoView) : (View) -> Unit {
    override fun invoke(it: View) {
        val activity = ExtFunctionsKt.getActivity(this_UserInfoView) ?: return
        if (!MiniConfig.isSupportTimeEnabled()) {
            return
        }
        ServiceLocator.get<ProtocolService>(ProtocolService::class.java).showProtocol(activity, null, null, null)
    }
}
