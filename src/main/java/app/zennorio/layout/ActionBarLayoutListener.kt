/*
 * Visually centres an action bar's middle container by adding the width difference between the
 * left and right containers as extra margin on the side of the narrower one. It runs as a one-shot
 * global layout listener on the holder's container, so the widths it reads are already measured.
 * All three containers are found by id and must be FrameLayouts inside a ConstraintLayout.
 */
package app.zennorio.layout

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.xlog.NcgLog
import com.netease.android.cloudgame.commonui.R

class ActionBarLayoutListener(
    private val host: ActionBarHolder
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first keeps this to a single run, because changing the margins below
        // triggers another layout pass that would otherwise add the difference again.
        host.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val leftContainer =
            host.container.findViewById<View>(R.id.actionbar_left_container) as FrameLayout
        val leftContainerWidth = leftContainer.width
        val rightContainer =
            host.container.findViewById<View>(R.id.actionbar_right_container) as FrameLayout
        val rightContainerWidth = rightContainer.width
        val centerContainer =
            host.container.findViewById<View>(R.id.actionbar_center_container) as FrameLayout
        NcgLog.infoTagged(host.barName, "$leftContainerWidth, $rightContainerWidth")

        val layoutParams: ConstraintLayout.LayoutParams
        // Example: left 120px and right 40px add 80px to the center's right margin, so it sits as
        // if both sides were 120px wide.
        if (leftContainerWidth > rightContainerWidth) {
            layoutParams = centerContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.rightMargin =
                layoutParams.rightMargin + (leftContainerWidth - rightContainerWidth)
        } else {
            // Equal widths reach this point and return without touching the layout params.
            if (rightContainerWidth <= leftContainerWidth) return
            layoutParams = centerContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin =
                layoutParams.leftMargin + (rightContainerWidth - leftContainerWidth)
        }
        centerContainer.layoutParams = layoutParams
    }

}
