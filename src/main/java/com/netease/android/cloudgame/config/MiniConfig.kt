/*
 * Holds mini config values in the "cg_mini_config" shared preferences, each stored under a
 * "section_key" name. syncConfigs starts two requests, recharge info and micro configs, that share
 * one SyncCompletion created with a count of 2. Both the success path and the error path of each
 * request call that completion. The typed getters read the stored strings and return defaults or
 * string resources when a value is missing.
 */
package com.netease.android.cloudgame.config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.service.ServiceLocator
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.network.RuntimeEnv
import app.service.api.LoginService
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.commonui.R
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import kotlin.jvm.internal.Ref

object MiniConfig {
    /**
     * SuccessCallback sets this from whether the recharge list is non-empty, and
     * isSupportTimeEnabled combines it with the server switch.
     */
    var supportTimeEnabled: Boolean = true

    fun getBoolean(section: String, key: String, defVal: Boolean): Boolean {
        val value = getString2(section, key)
        // toBoolean gives true only for "true" (any case), so a stored "1" gives false, not
        // defVal.
        return if (TextUtils.isEmpty(value)) defVal else value!!.toBoolean()
    }

    fun isBluRayEnabled(): Boolean {
        return getBoolean("mini", "blu_ray_switch", false)
    }

    fun getFreeTimeName(): String {
        return getNonEmptyString("mini", "free_time_name",
            getStringRes(R.string.common_free_time)
        )
    }

    fun getFeeTimeName(): String {
        return getNonEmptyString("mini", "fee_time_name",
            getStringRes(R.string.common_mini_ncg_time)
        )
    }

    fun getVipTimeName(): String {
        return getNonEmptyString("mini", "vip_time_name",
            getStringRes(R.string.common_mini_unlimited_play_membership)
        )
    }

    fun isSupportTimeEnabled(): Boolean {
        // Both must be true, and the server switch counts as true while it is unset.
        return supportTimeEnabled && getBoolean("mini", "support_time_switch", true)
    }

    fun isSpeedTestTipsEnabled(): Boolean {
        return getBoolean("mini", "speed_test_tips_switch", false)
    }

    @JvmField
    var dataLoaded = false

    fun syncConfigs(group: String, callback: Runnable?) {
        // The count of 2 is one for each request started below.
        val dataLoadedCountdown = Ref.IntRef()
        dataLoadedCountdown.element = 2
        val dataLoadedCompletion = SyncCompletion(dataLoadedCountdown, callback)
        SimpleHttp.getApi()
            .getRechargeInfo(SuccessCallback(dataLoadedCompletion),
                FailureCallback(0, dataLoadedCompletion)
            )
        val req = MicroConfigRequest(RuntimeEnv.buildUrl("/api/v2/micro_configs"))
        val gameId = ServiceLocator.getService(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
        req.params["game_id"] = gameId
        val appChannel = ServiceLocator.getService(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL)
        req.params["app_channel"] = appChannel
        // The listener saves keys as group_key, so the getters, which use the section "mini", find
        // them only when group is "mini".
        req.rawListener = MiniConfigSyncCallback(group, dataLoadedCompletion)
        req.errorCallback = FailureCallback(1, dataLoadedCompletion)
        SimpleHttp.instance.runOnPool(req)
    }


    /**
     * The preferences are looked up again on each access, using the same file name that
     * MiniConfigSyncCallback writes to.
     */
    private val prefs: SharedPreferences
        /**
         * shared preferences
         */
        get() {
            return CGApp.getApplication().getSharedPreferences("cg_mini_config", Context.MODE_PRIVATE)
        }

    fun getString2(section: String, key: String): String? {
        return prefs.getString("${section}_$key", null)
    }

    fun getStringOr(section: String, key: String, fallback: String): String {
        // A stored empty string is returned as it is, while getNonEmptyString swaps it for the
        // fallback.
        return prefs.getString("${section}_$key", fallback) ?: fallback
    }

    private fun getNonEmptyString(section: String, key: String, fallback: String): String {
        // For example, a stored "" for mini_free_time_name returns the string resource instead of
        // an empty name.
        return prefs.getString("${section}_$key", fallback)?.ifEmpty { fallback } ?: fallback
    }

}
