/*
 * Tracks whether a game session may go idle and, after a stretch with no input, asks the server
 * whether the session can be kept alive. When the server reports no time left, or the request
 * fails, it shows an idle tip. The constructor registers this object on the global event bus,
 * which delivers input actions and user-info updates. updateIdleState turns the timer on or off
 * from isResumed, canIdle and inputDetectDisabled. While the timer runs, every input pushes a
 * shared deadline forward, and one IdleTipTask on the main-thread Handler follows that deadline
 * before it sends the keep-alive request.
 */
package com.netease.android.cloudgame.gaming.idle

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.netease.android.cloud.push.data.ResponseInputAction
import com.netease.android.cloudgame.gaming.data.KeepAliveData
import com.netease.android.cloudgame.gaming.view.notify.UserIdleTipHandler
import com.netease.android.zennorio.network.SimpleHttp
import app.game.netstats.GameRuntime
import app.gaming.notify.PaymentBallHandler
import app.zennorio.config.CustomizeSettingsV2
import app.network.RuntimeEnv
import app.xlog.NcgLog
import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe

class UserIdleHandler(private val tipView: GameRuntime) {
    /**
     * True while the idle timer is running; only updateIdleState and stopIdleTimer change it, and
     * scheduleIdleTip does nothing while it is false.
     */
    private var idleState = false
    private var tipShowing = false
    /**
     * Main-looper Handler, so IdleTipTask and quitTask both run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmField
    var isResumed = false
    /**
     * The user-info handler sets this and then calls updateIdleState; any other writer must call
     * updateIdleState afterwards for the change to take effect.
     */
    var canIdle = false
    @JvmField
    var vipAllowed = false // lets the idle timer run even if the game isn't free
    /**
     * Uptime in SystemClock.uptimeMillis at which the session counts as idle; each scheduleIdleTip
     * moves it to now + idleTimeout.
     */
    private var deadline = 0L
    @JvmField
    var idleTimeout = 1000 * 60 * 25L
    @JvmField
    var noticeTimeout = 1000 * 60 * 4L
    @JvmField
    var inputDetectDisabled = false
    private val idleTipTask = IdleTipTask()
    /**
     * Fires noticeTimeout after a shown tip, unless input first reaches hideIdleTip, which removes
     * it.
     */
    private val quitTask = Runnable {
        NcgLog.infoTagged(TAG, "execute idle quit task, showing tip:$tipShowing")
        tipShowing = false
        (EventBuses.global as EventBusImpl)
            .post(UserIdleTipHandler.TipEvent(visible = false, persistent = true))
    }

    init {
        (EventBuses.global as EventBusImpl).register(this)
        idleTimeout = CustomizeSettingsV2.INSTANCE.getLong(
            "mhxy3d_mini_ad",
            CLOUD_IDLE_TIME_CONFIG_KEY,
            idleTimeout
        )
        noticeTimeout = CustomizeSettingsV2.INSTANCE.getLong(
            "mhxy3d_mini_ad",
            CLOUD_IDLE_TIME_NOTIFY_KEY,
            noticeTimeout
        )
    }

    fun updateIdleState() {
        // Only a change of the combined value acts, so repeated calls with the same inputs leave a
        // running timer and its deadline untouched.
        val idle = isResumed && canIdle && !inputDetectDisabled
        if (idle != idleState) {
            idleState = idle
            if (idle) {
                scheduleIdleTip()
            } else {
                stopIdleTimer()
            }
        }
    }

    fun onInputDetectDisabled() {
        updateIdleState()
    }

    fun scheduleIdleTip() {
        if (!idleState) return
        hideIdleTip()
        deadline = SystemClock.uptimeMillis() + idleTimeout
        // A non-zero lastScheduled means a task is already pending; instead of reposting on each
        // input, that task re-checks deadline when it runs. Example with 25 min: the task is
        // posted at 0 for 25, input at 10 moves deadline to 35, and at 25 the task sees diff 10
        // and reposts itself for 35.
        if (idleTipTask.lastScheduled == 0L) {
            idleTipTask.lastScheduled = deadline
            handler.removeCallbacks(idleTipTask)
            handler.postDelayed(idleTipTask, idleTimeout)
        }
    }

    fun stopIdleTimer() {
        idleState = false
        hideIdleTip()
        // Clearing lastScheduled lets the next scheduleIdleTip post a fresh task.
        idleTipTask.lastScheduled = 0
        handler.removeCallbacks(idleTipTask)
        handler.removeCallbacks(quitTask)
    }

    @Subscribe("on_input_action")
    fun on(event: ResponseInputAction) {
        // any operation break the idle tip, and try run for next idle
        scheduleIdleTip()
    }

    @Subscribe("on_user_info_update")
    fun on(event: PaymentBallHandler.UserInfoEvent) {
        canIdle = event.userInfo.isGameFree() || vipAllowed
        updateIdleState()
    }

    private fun hideIdleTip() {
        if (tipShowing) {
            tipShowing = false
            handler.removeCallbacks(quitTask)
            (EventBuses.global as EventBusImpl).post(UserIdleTipHandler.TipEvent(visible = false))
        }
    }

    inner class IdleTipTask : Runnable {
        var lastScheduled = 0L

        override fun run() {
            // Zero means no input arrived since the task was posted for this deadline. A positive
            // value means input moved the deadline, so the task reposts itself with postAtTime,
            // which uses the same uptime clock as deadline.
            val diff = deadline - lastScheduled
            NcgLog.infoTagged(TAG, "execute idle tip task, showing tip:$tipShowing, diff time:$diff")

            if (diff == 0L) {
                val req = object : SimpleHttp.PostRequest<KeepAliveData>(RuntimeEnv.buildUrl(PATH_KEEP_ALIVE)) {}
                req.successCallback = KeepAliveCallback()
                req.errorCallback = KeepAliveErrorCallback()
                SimpleHttp.instance.runOnPool(req)
            } else if (diff > 0) {
                lastScheduled = deadline
                handler.removeCallbacks(this)
                handler.postAtTime(this, deadline)
            }
        }

        inner class KeepAliveCallback : SimpleHttp.SuccessCallback<KeepAliveData> {
            override fun onSuccess(data: KeepAliveData) {
                if (data.keepAliveTimeLeft > 0) {
                    // Reset before scheduleIdleTip so that it posts a new task instead of assuming
                    // one is pending.
                    lastScheduled = 0
                    scheduleIdleTip()
                    tipView.sendInput(0, "${data.keepAliveTimeLeft}")
                    NcgLog.infoTagged(TAG, "keep alive time left: ${data.keepAliveTimeLeft}")
                } else {
                    (EventBuses.global as EventBusImpl).post(
                        UserIdleTipHandler.TipEvent(
                            visible = true,
                            timeoutMillis = noticeTimeout,
                            callback = { shown ->
                                if (shown) {
                                    // Only a tip that was actually shown arms quitTask, so that
                                    // hideIdleTip can cancel it on the next input.
                                    tipShowing = true
                                    handler.removeCallbacks(quitTask)
                                    handler.postDelayed(quitTask, noticeTimeout)
                                }
                            }
                        )
                    )
                    // Cleared so that the next input posts a fresh task; until then no task is
                    // pending.
                    lastScheduled = 0
                }
            }
        }

        inner class KeepAliveErrorCallback : SimpleHttp.ErrorCallback {
            /**
             * A failed request is handled like an exhausted keep-alive: the same tip, the same
             * timeout, and quitTask armed the same way.
             */
            override fun onError(code: Int, msg: String?) {
                (EventBuses.global as EventBusImpl).post(
                    UserIdleTipHandler.TipEvent(
                        visible = true,
                        timeoutMillis = noticeTimeout,
                        callback = { shown ->
                            if (shown) {
                                tipShowing = true
                                handler.removeCallbacks(quitTask)
                                handler.postDelayed(quitTask, noticeTimeout)
                            }
                        }
                    )
                )
                lastScheduled = 0
            }
        }
    }

    companion object {
        private const val TAG = "UserIdleHandler"

        private const val PATH_KEEP_ALIVE = "/api/v2/users/micro_keep_alive"

        private const val CLOUD_IDLE_TIME_CONFIG_KEY = "customize_non_op_time" // 云游闲置时间默认为 25 分钟
        private const val CLOUD_IDLE_TIME_NOTIFY_KEY = "customize_non_op_notice_time" // 云游闲置提示时间默认为 4 分钟
    }
}
