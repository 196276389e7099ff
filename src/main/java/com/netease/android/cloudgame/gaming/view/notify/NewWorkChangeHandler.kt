/*
 * Warns the player about mobile-data use when the network changes, choosing the form of the
 * warning from MiniV1Config values. It acts only when ScreenStateTracker reports availability, the
 * traffic-remind switch is on and the cellular-increase switch is not 1. It then reports an event
 * and either shows a toast or dialog, or posts a top notice. The dialog path honours a "no
 * reminder today" timestamp that both dialog callbacks can write to LocalMiniPrefs. All output
 * goes through the global event bus, and the handler keeps no state, so reset and release are
 * empty.
 */
package com.netease.android.cloudgame.gaming.view.notify

import app.zennorio.config.LocalMiniPrefs
import app.zennorio.config.MiniV1Config
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import event.bus.EventBusImpl
import event.bus.EventBuses
import app.gaming.keymap.ExtFunctionsKt
import app.gaming.notify.MobileNetworkDialog
import app.gaming.notify.TopNotifier
import app.network.ScreenStateTracker
import app.network.TaskLifecycle
import app.platform.misc.TimeFormatter
import com.netease.android.cloud.push.data.ResponseToast
import com.netease.android.cloudgame.gaming.R

class NewWorkChangeHandler : TaskLifecycle {
    override fun onNetworkChanged() {
        // All three checks must pass; with the config keys missing the defaults (false and 0) make
        // the switch check fail, so nothing is shown.
        if (ScreenStateTracker.instance.isAvailable()
            && MiniV1Config.instance.getBoolean("mini", "traffic_remind_switch", false)
            && MiniV1Config.instance.getInt("mini", "cellular_increase_switch", 0) != 1
        ) {
            // 报备事件
            (EnhanceManager.getCallback() as ReporterImpl).reportV2WithParams("mini_run_use_net_pop", null)
            // 土司、弹窗
            val topNotify =
                MiniV1Config.instance.getInt("mini", "traffic_remind_type", 1) == 1
            // traffic_remind_type defaults to 1, which takes the toast or dialog path; any other
            // value posts a top notice instead.
            if (topNotify) {
                // Holds the millisecond time written when the player ticked the no-reminder box; 0
                // is read when it was never written.
                val previousDateHasCheckNotRemind =
                    LocalMiniPrefs.prefs.getLong("gaming_no_remind_date", 0L)
                if (TimeFormatter.instance.isSameDay(previousDateHasCheckNotRemind)) {
                    // 今天勾选不在提示生效中，仅做土司
                    val toast = ResponseToast()
                    toast.scene = 0
                    toast.msg = ExtFunctionsKt.getStringRes(R.string.gaming_toast_tips_when_mobile_network)
                    (EventBuses.global as EventBusImpl).post(toast)
                } else {
                    // Starts from the built-in tip, replaced below by configured text when
                    // present.
                    var message: CharSequence =
                        ExtFunctionsKt.getStringRes(R.string.gaming_switch_to_mobile_network_tips)
                    val configMsg =
                        MiniV1Config.instance.getRawValue("mini", "cellular_in_game_text")
                    val configHighlight = MiniV1Config.instance.getRawValue(
                        "mini",
                        "cellular_in_game_highlight_text"
                    )
                    if (configMsg != null) {
                        message = configMsg
                    }
                    // The highlight config is a comma-separated list, e.g. "data,traffic"
                    // highlights both words anywhere in the message.
                    if (configHighlight != null) {
                        val keywords =
                            configHighlight.split(",")
                        if (keywords.isNotEmpty()) {
                            message = ExtFunctionsKt.highlightAll(message.toString(), *keywords.toTypedArray())
                        }
                    }
                    // The two lambdas take the no-reminder box state; the second also gets the
                    // clicked view and leaves the game.
                    val params = MobileNetworkDialog.DialogParams(
                        ExtFunctionsKt.getStringRes(R.string.gaming_current_using_mobile_network),
                        message,
                        ExtFunctionsKt.getStringRes(R.string.gaming_use_flow_continue),
                        ExtFunctionsKt.getStringRes(R.string.common_quit_game), { noReminded ->
                            if (noReminded) {
                                // 勾选了 今天不在提示
                                LocalMiniPrefs.putLong(
                                    "gaming_no_remind_date",
                                    System.currentTimeMillis()
                                )
                            }
                        }, { noReminded, view ->
                            if (noReminded) {
                                // 勾选了 今天不在提示
                                LocalMiniPrefs.putLong(
                                    "gaming_no_remind_date",
                                    System.currentTimeMillis()
                                )
                            }
                            // finishActivity is passed as the block for stopRuntime to run.
                            ExtFunctionsKt.getRuntime(view.context).stopRuntime {
                                ExtFunctionsKt.finishActivity(view)
                            }
                        }
                    )
                    // The dialog is posted only if all four strings are non-blank; for example a
                    // blank configured message means no warning appears at all.
                    if (!params.title.isBlank() && !params.message.isBlank()
                        && !params.subMessage.isBlank() && !params.footer.isBlank()
                    ) {
                        (EventBuses.global as EventBusImpl).post(params)
                    }
                }
            } else {
                (EventBuses.global as EventBusImpl).post(
                    TopNotifier.TopNotice(
                        MiniV1Config.instance.getNonEmptyString(
                            "mini",
                            "cellular_top_toast_content",
                            ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.plugin.R.string.general_cellular_top_toast_content)
                        ),
                        MiniV1Config.instance.getInt("mini", "cellular_top_toast_duration", 5)
                            .times(1000),
                        true,
                        MiniV1Config.instance.getNonEmptyString(
                            "mini",
                            "cellular_top_toast_button_title",
                            ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.plugin.R.string.general_cellular_top_toast_btn_txt)
                        )
                    )
                )
            }

        }
    }

    /**
     * No state is held, so there is nothing to reset or release.
     */
    override fun reset() {
    }

    override fun release() {
    }
}
