/*
 * Shows a red "network poor" notice in the top-right corner of the given FrameLayout and, when
 * automatic quality is enabled in the "gaming_common" preferences, lowers the stream quality by
 * one step. handleNetEvent reads the current request's quality, picks the next lower level and
 * asks the runtime to switch, passing a NetPoorResultListener that receives this handler. Two
 * flags carry state between calls: autoReduceQuality keeps the "cannot go lower" notice to one
 * showing, and the public qualityReduced blocks any further reduction while it stays true. Each
 * notice plays the same lazily built fade-in, hold, fade-out sequence.
 */
package com.netease.android.cloudgame.gaming.view.notify

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import app.gaming.keymap.ExtFunctionsKt
import app.gaming.notify.NetPoorResultListener
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.R

class NetPoorHandler(layout: FrameLayout) {
    @JvmField
    val textView = TextView(layout.context)
    private val runtimeManager = ExtFunctionsKt.getRuntime(layout.context)
    /**
     * Plays fade-in to 0.8 alpha for 600 ms, a 3000 ms hold and fade-out for 600 ms, about 4.2 s
     * in all; the listener makes the view visible at the start and GONE at the end.
     */
    private val showAnimator: AnimatorSet by lazy {
        val fadeInAnim = ObjectAnimator.ofFloat(textView, View.ALPHA, 0f, 0.8f)
        fadeInAnim.duration = 600
        // This animator drives no property; it only spaces the fade-in from the fade-out in the
        // sequence.
        val showAnim = ValueAnimator.ofFloat(0f, 1f).apply { duration = 3000 }
        val fadeOutAnim = ObjectAnimator.ofFloat(textView, View.ALPHA, 0.8f, 0f)
        fadeOutAnim.duration = 600
        AnimatorSet().apply {
            playSequentially(fadeInAnim, showAnim, fadeOutAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    textView.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator) {
                    textView.visibility = View.VISIBLE
                }
            })
        }
    }

    //已无法再降画质，已提示网络差
    private var autoReduceQuality = false
    //自动降画质已关闭
    private var autoQualityOff = false
    //画质已降低
    @JvmField
    var qualityReduced = false

    init {
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val tvPadding = ExtFunctionsKt.dpToPx(2)
        // Horizontal padding is six times the vertical, so 2 dp top and bottom gives 12 dp on each
        // side.
        val tvPaddingH = tvPadding * 6
        textView.setPadding(tvPaddingH, tvPadding, tvPaddingH, tvPadding)
        textView.setBackgroundResource(R.drawable.gaming_view_notify_netstatus_bg)
        textView.setAlpha(0.8f)
        textView.isFocusable = false
        textView.isClickable = false
        textView.visibility = View.GONE
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Pins the notice to the top-right corner of the host layout.
        layoutParams.gravity = Gravity.END or Gravity.TOP
        layout.addView(textView, layoutParams)
    }

    private fun buildNetPoorText(): SpannableStringBuilder {
        val prompt = SpannableStringBuilder()
        val redColor = ForegroundColorSpan(Color.parseColor("#FFE35043"))
        val start = prompt.length
        prompt.append(ExtFunctionsKt.getStringRes(R.string.gaming_net_poor))
        // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended after this phrase, such as the auto-reduce
        // sentence, out of the red colour.
        prompt.setSpan(redColor, start, prompt.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return prompt
    }

    fun handleNetEvent(event: RunnableHolder) {
        // Does nothing when the runtime has no current request.
        val request = runtimeManager.request ?: return
        val autoQualityOn = EnhanceManager.getContext()
            .getSharedPreferences("gaming_common", Context.MODE_PRIVATE)
            .getBoolean("quality_auto", false)
        // With auto quality off, only a flag is set; no notice is shown and no quality change is
        // sent.
        if (!autoQualityOn) {
            if (!autoQualityOff) {
                autoQualityOff = true
            }
            return
        }
        val current = request.quality
        // Steps down one level, e.g. "high" gives "middle"; "low" or any unlisted value gives
        // null.
        val target = when (current) {
            "bluray" -> "high"
            "high" -> "middle"
            "middle" -> "low"
            else -> null
        }
        // A null target means quality cannot drop further, so the notice is shown once and repeat
        // events stay silent until a reducible quality clears the flag again.
        if (target.isNullOrEmpty()) {
            if (!autoReduceQuality) {
                autoReduceQuality = true
                textView.setText(buildNetPoorText())
                // Cancelling first restarts the sequence from the fade-in if a notice is already
                // playing.
                showAnimator.cancel()
                showAnimator.start()
            }
            return
        }
        // Re-arms the "cannot go lower" notice for the next time quality reaches the bottom.
        autoReduceQuality = false
        val from = request.quality
        // Only one reduction is sent while qualityReduced is true; nothing in this class sets it
        // back to false.
        if (!qualityReduced) {
            val prompt = buildNetPoorText()
                .append(" ")
                .append(ExtFunctionsKt.getStringRes(R.string.gaming_auto_reduce_quality))
            textView.setText(prompt)
            showAnimator.cancel()
            showAnimator.start()
            qualityReduced = true
            runtimeManager.sendQuality(target, NetPoorResultListener(this, request, target, event))
            //report
            (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorInternal(
                ReportLevel.NORMAL,
                "auto_reduce_quality",
                hashMapOf(Pair("from", from), Pair("to", target))
            )
        }
    }

    /**
     * Holds the Runnable that handleNetEvent passes on to NetPoorResultListener.
     */
    class RunnableHolder(@JvmField val action: Runnable)
}
