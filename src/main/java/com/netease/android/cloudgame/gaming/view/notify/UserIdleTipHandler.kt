/*
 * Inflates an idle-warning tip into the given FrameLayout and shows or hides it for each TipEvent.
 * A visible event sets text built from a formatted countdown of the event's timeout and fades the
 * tip in over 400 ms.
 */
package com.netease.android.cloudgame.gaming.view.notify

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.cloud.client.core.gaming.binding.GamingUserIdleTipBinding
import app.platform.misc.TimeFormatter
import app.gaming.keymap.ExtFunctionsKt
import com.netease.android.cloudgame.gaming.R

class UserIdleTipHandler(layout: FrameLayout) {
    private val binding: GamingUserIdleTipBinding
    private val showAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(binding.root, View.ALPHA, 0.0f, 1.0f).setDuration(400)
    }

    init {
        val view = LayoutInflater.from(layout.context).inflate(
            R.layout.gaming_user_idle_tip, layout, false
        )
        layout.addView(view)
        val tipTextId = R.id.tv_gaming_user_idle_tip
        // Stops with the resource name if the inflated layout lacks the tip TextView.
        val tipText = view.findViewById<TextView>(tipTextId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(tipTextId)
            )
        binding = GamingUserIdleTipBinding(view as FrameLayout, tipText)
    }

    fun show(event: TipEvent) {
        binding.root.visibility = if (event.visible) View.VISIBLE else View.GONE
        // A zero or negative timeout is replaced in the event itself with 3,600,000 / 12 = 300,000
        // ms, the same as the TipEvent default.
        if (event.timeoutMillis <= 0) {
            event.timeoutMillis = (3600 * 1000 / 12).toLong()
        }
        val msg = TimeFormatter.instance.formatCountdown(event.timeoutMillis)
        // A hidden event only sets GONE; the text stays as it was and no animation runs.
        if (event.visible) {
            binding.tvGamingUserIdleTip.text = ExtFunctionsKt.formatStringRes(
                R.string.general_are_you_playing,
                msg
            )
            showAnimator.start()
        }
    }

    /**
     * persistent and callback are not read by this handler.
     */
    class TipEvent(
        @JvmField val visible: Boolean,
        @JvmField val persistent: Boolean = false,
        @JvmField var timeoutMillis: Long = 300 * 1000L,
        @JvmField val callback: ((Boolean) -> Unit)? = null
    )
}
