/*
 * Picks which quit prompt to show once user info for the current session arrives, and acts only on
 * the first delivery for a request. A missing response falls back to the plain quit dialog. A
 * cloud PC request whose time has expired gets a buy-time dialog and a show report instead.
 * Otherwise the session's play time is measured against a configurable threshold, and
 * GameQuitHelper shows the quit dialog with a short-play or long-play message.
 */
package app.game.netstats

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import app.zennorio.config.CustomizeSettingsConfig
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import app.gaming.keymap.ExtFunctionsKt
import app.gaming.notify.PaymentBallHandler
import app.platform.misc.CustomizeConfig
import app.ui.dialog.DialogFactory
import app.xlog.NcgLog
import com.netease.xy3dminicg.R
import com.netease.android.zennorio.gaming.core.RuntimeRequest
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import kotlin.jvm.internal.Ref

class GameQuitCallback(
    private val handled: Ref.BooleanRef,
    private val activity: Activity,
    private val gamingManager: GameRuntime,
    private val request: RuntimeRequest,
    private val showDialog: Boolean
) : PaymentBallHandler.UserInfoCallback {
    
    override fun onUserInfo(userInfo: UserInfoResponse?) {
        // The BooleanRef is shared with the caller, so a second callback for the same request
        // returns here and no second dialog opens.
        if (handled.element) {
            return
        }
        handled.element = true
        if (userInfo == null) {
            // userinfo 拉取失败，直接弹出退出弹窗
            GameQuitHelper.showQuitDialog(gamingManager, activity, showDialog, false)
        } else if (request.isCloudPc && userInfo.isExpire) {
            // 云电脑，并且用户时长过期，弹出时长过期弹窗
            val confirmDialog = DialogFactory.createBuyDriveDialog(
                activity,
                ExtFunctionsKt.getStringRes(R.string.gaming_quit_title_cloud_pc_expire),
                CustomizeConfig.instance.getConfig("PCgame_free_time", "exitcloudpc_nodrive", ""),
                ExtFunctionsKt.getStringRes(R.string.gaming_quit_charge_cloud_pc_expire),
                ExtFunctionsKt.getStringRes(R.string.gaming_quit_sure_cloud_pc_expire),
                BuyDriveAction.instance,
                ContinueAction(
                    gamingManager,
                    activity
                ),
                "",
                CancelAction(activity)
            )
            confirmDialog.show()
            val reporter = EnhanceManager.getCallback() as ReporterImpl
            reporter.reportV2WithParams("exitcloudpc_buydrive_show", null)
        } else {
            val playingServer = userInfo.GamePlaying
            // Play time is the stored playingTime plus whole seconds since startedAt on the
            // elapsedRealtime clock. With no GamePlaying entry it stays 0. For example, a stored
            // 120 with a gap of 30500 ms gives 150.
            var playingTime = if (playingServer == null) 0L else playingServer.playingTime
            if (playingServer != null) {
                playingTime += (SystemClock.elapsedRealtime() - playingServer.startedAt) / 1000
            }
            val configTime = CustomizeSettingsConfig.INSTANCE.getString(
                "exitgame_room_recommend", "time"
            )
            // Defaults to 300. A non-empty config value replaces it only if it parses as a Long,
            // so "abc" keeps 300.
            var shortMinute = 300L
            if (!TextUtils.isEmpty(configTime)) {
                try {
                    val time = configTime!!.toLong()
                    shortMinute = time
                } catch (e: NumberFormatException) {
                }
            }
            // The comparison is inclusive: 300 played against a threshold of 300 counts as short
            // play.
            val shortPlay = (playingTime <= shortMinute)
            NcgLog.debugTagged("GameQuitUtil", "playingTime:$playingTime")
            GameQuitHelper.showQuitDialog(gamingManager, activity, showDialog, shortPlay)
        }
    }
}
