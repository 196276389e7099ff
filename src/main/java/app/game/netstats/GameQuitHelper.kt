/*
 * Shows the quit-game confirmation, first trying to route the decision through a user-info lookup.
 * checkAndQuit posts a sync event carrying a GameQuitCallback. If any subscriber takes it, that
 * callback later calls showQuitDialog; otherwise the dialog opens at once with the long-play text.
 * Confirming stops the runtime with a QuitAction.
 */
package app.game.netstats

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.gaming.keymap.ExtFunctionsKt
import app.gaming.notify.PaymentBallHandler
import app.gaming.notify.QuitDialog
import com.netease.xy3dminicg.R
import event.bus.EventBusImpl
import event.bus.EventBuses
import kotlin.jvm.internal.Ref

/**
 * ================================================
 * 处理 退出 游戏弹窗逻辑
 */

object GameQuitHelper {

    class QuitConfirmListener(
        private val runtime: GameRuntime,
        private val activity: Activity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            runtime.stopRuntime(QuitAction(activity))

        }
    }

    @JvmStatic
    fun checkAndQuit(activity: Activity?) {
        if (activity == null || !ExtFunctionsKt.isActivityAlive(activity)) {
            return
        }
        val runtime = ExtFunctionsKt.getRuntime(activity)
        val request = runtime.request
        // With no request, or when nobody handles the event, the fallback at the end shows the
        // dialog directly.
        if (request != null) {
            val handled = Ref.BooleanRef().apply { element = false }
            val callbacks = (EventBuses.global as EventBusImpl)
                .post(PaymentBallHandler.UserInfoSyncEvent(GameQuitCallback(handled, activity, runtime, request, true))) as ArrayList<*>
            // A non-empty result list from post means the event reached a handler, which now owns
            // showing the dialog.
            if (callbacks.isNotEmpty()) {
                return
            }
        }
        showQuitDialog(runtime, activity, true, false)
    }

    fun showQuitDialog(
        gamingManager: GameRuntime,
        activity: Activity,
        showDialog: Boolean,
        shortPlay: Boolean
    ) {
        val quitDialog = QuitDialog.QuitParams(R.string.gaming_quit_title_dc)
        // Without showDialog only the title and buttons are set, and there is no message body.
        if (showDialog) {
            val result = ExtFunctionsKt.getStringRes(
                if (shortPlay) R.string.gaming_quit_short_play_time_tip else R.string.gaming_quit_long_play_time_tip
            )
            val msg = SpannableStringBuilder(result).append("\n")
                .append(ExtFunctionsKt.getStringRes(R.string.gaming_quit_history_tip))
                .append("\n")
            val color = ForegroundColorSpan(ExtFunctionsKt.getColorRes(R.color.default_highlight_color))
            // length marks where the cancel tip begins, so only that appended text takes the
            // highlight colour.
            var length = msg.length
            msg.append(ExtFunctionsKt.getStringRes(R.string.gaming_quit_cancel_tip))
            msg.setSpan(color, length, msg.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            quitDialog.message = msg
        }
        quitDialog.setSure(
            R.string.gaming_quit_sure,
            QuitConfirmListener(gamingManager, activity)
        )
        quitDialog.setCancel(
            R.string.gaming_quit_cancel,
            null
        )
        quitDialog.show()
    }
}
