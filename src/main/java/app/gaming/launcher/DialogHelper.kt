/*
 * Builds confirm dialogs for a tip and for the queue-region choice, each shown only after an
 * activity-alive check. Both button listeners are wrapped with one shared BooleanRef.
 * DismissCancelListener receives the same flag and calls the optional cancel listener on dismissal
 * only while that flag is still false. showRegionSelectDialog highlights both region names in the
 * tip text before handing it to showDialog.
 */
package app.gaming.launcher

import android.app.Activity
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.getColorRes
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.lifecycle.ActivityLifecycleTracker
import app.ui.dialog.DialogFactory
import app.xlog.NcgLog
import com.netease.xy3dminicg.R
import kotlin.jvm.internal.Ref
import unnamed.ClickListenerWrapper

/**
 * 弹窗辅助：提示弹窗与排队区域选择弹窗
 */
object DialogHelper {

    /**
     * Forwards clicks to base for types 0 and 1 and does nothing when base is null; any other type
     * throws on click.
     */
    class ClickRelay(private val type: Int, private val base: Any?) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    (base as View.OnClickListener?)?.onClick(v)
                }
                1 -> {
                    (base as View.OnClickListener?)?.onClick(v)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * These empty listeners let the tip dialog's cancel button and its dismissal do nothing.
     */
    object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    object NoopCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
        }
    }

    private fun showDialog(
        activity: Activity?,
        title: CharSequence?,
        message: CharSequence?,
        sure: CharSequence?,
        cancel: CharSequence?,
        sureListener: View.OnClickListener?,
        cancelListener: View.OnClickListener?,
        dismissCancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = true
    ) {
        // Nothing is shown, and no listener ever runs, when the tracker reports the activity as
        // not alive.
        if (ActivityLifecycleTracker.instance.isActivityAlive(activity)) {
            val handled = Ref.BooleanRef().apply { element = false }
            val dialog = DialogFactory.createConfirmDialog(activity!!,
                title, message, sure, cancel, ClickListenerWrapper(0, handled, sureListener),  ClickListenerWrapper(1, handled, cancelListener))
            dialog.dismissListener = DismissCancelListener(handled, dismissCancelListener, dialog)
            dialog.cancelable = cancelable
            // The same flag governs outside-touch cancel as well as the dialog's own cancelable
            // setting.
            dialog.setCanceledOnTouchOutside(cancelable)
            dialog.show()
        }
    }

    fun showTipDialog(activity: Activity?, msg: CharSequence?, onOk: View.OnClickListener?) {
        showDialog(activity, getStringRes(R.string.common_tip_title), msg,
            getStringRes(R.string.common_ok), getStringRes(R.string.common_wrong_click), onOk, NoopClickListener, NoopCancelListener)
    }

    fun showRegionSelectDialog(activity: Activity?, bestSpeedRegionName: String?, fastSpeedListener: View.OnClickListener?, fastQueueRegionName: String?, regionSelectListener: View.OnClickListener?, onCancelListener: DialogInterface.OnCancelListener?) {
        NcgLog.infoTagged("GameCheckUtil", "bestSpeedRegionName $bestSpeedRegionName, fastQueueRegionName $fastQueueRegionName")
        val tip = formatStringRes(R.string.gaming_queue_region_select_tip, bestSpeedRegionName, fastQueueRegionName)
        val content = SpannableStringBuilder(tip)
        // Each name is located in the formatted text. The second search starts after the first
        // match, so identical names highlight two separate spans. A null name is searched as an
        // empty string, which matches at the search start and yields an empty span.
        var start = content.indexOf(bestSpeedRegionName ?: "")
        var end = start + (bestSpeedRegionName ?: "").length
        content.setSpan(
            ForegroundColorSpan(getColorRes(R.color.default_highlight_color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        start = content.indexOf(fastQueueRegionName ?: "", end)
        end = start + (fastQueueRegionName ?: "").length
        content.setSpan(
            ForegroundColorSpan(getColorRes(R.color.default_highlight_color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The sure button (fast-queue label) runs regionSelectListener, and the cancel button
        // (best-speed label) runs fastSpeedListener.
        showDialog(activity, getStringRes(R.string.gaming_queue_region_select_title), content,
            getStringRes(R.string.gaming_queue_region_fast_queue), getStringRes(R.string.gaming_queue_region_best_speed), ClickRelay(0, regionSelectListener), ClickRelay(1, fastSpeedListener), onCancelListener)
    }
}
