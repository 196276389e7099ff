/*
 * Handles the upgrade choice. Accepting shows the left-center text, and also the login entry when
 * no one is logged in. Declining, only while topToastEnabled is true, requests the FreeTimeConfig
 * micro config for the configured game id and channel.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import androidx.core.view.ViewCompat
import app.announcement.ui.FullPackageCheckCallback
import app.announcement.ui.ProceedOnErrorCallback
import app.announcement.ui.QuitAccountHelper
import app.announcement.ui.UpgradeController
import app.service.api.LoginService
import app.service.ServiceLocator
import app.session.SessionManager
import app.session.model.FreeTimeConfig
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey

class CheckUpgradeCallback(val view: UserInfoView) : UpgradeController.UpgradeChoiceCallback {

    override fun onAccept() {
        view.views?.tvLeftCenter?.visibility = View.VISIBLE
        if (!SessionManager.getInstance().isLoggedIn) {
            view.setGoLoginVisible(true)
        }
    }

    override fun onDecline() {
        if (!view.topToastEnabled) {
            return
        }
        // Cleared before the request, so a second decline returns early and does nothing.
        view.topToastEnabled = false

        // Handed to both the success and the error callback. It runs the logged-in account check,
        // and does nothing once the view is no longer attached to a window.
        val finishCheck = finish@ {
            if (!ViewCompat.isAttachedToWindow(view)) {
                return@finish
            }
            QuitAccountHelper.INSTANCE.proceedIfLoggedIn(view.context, view.dialogListener)
        }

        SimpleHttp.getApi().getMicroConfigs<FreeTimeConfig>(
            FreeTimeConfig::class.java,
            ServiceLocator.get<LoginService>(LoginService::class.java)
            .getConfig(ConfigKey.GAME_ID),
            ServiceLocator.get<LoginService>(LoginService::class.java)
            .getConfig(ConfigKey.APP_CHANNEL),
            FullPackageCheckCallback(view.context, finishCheck),
            ProceedOnErrorCallback(finishCheck)
        )
    }
}
