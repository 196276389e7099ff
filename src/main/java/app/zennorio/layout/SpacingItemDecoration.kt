/*
 * Gives every RecyclerView item half the vertical spacing above and below and half the horizontal
 * spacing on each side, so two neighbouring items end up a full spacing apart. Rows that a
 * HeaderFooterAdapter reports as header or footer get no offsets.
 */
package app.zennorio.layout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // HeaderFooterAdapter的HeaderView或FooterView不设置边距
        if (adapter is HeaderFooterAdapter<*, *>) {
            val hfAdapter = parent.adapter as HeaderFooterAdapter<*, *>
            val isHeader = hfAdapter.isHeaderPosition(position)
            val isFooter = hfAdapter.isFooterPosition(position)
            if (isHeader || isFooter) {
                return
            }
        }
        // Integer division drops an odd pixel: a spacing of 9 gives 4 on each side, so neighbours
        // end up 8 apart.
        outRect.bottom = verticalSpacing / 2
        outRect.top = verticalSpacing / 2
        outRect.right = horizontalSpacing / 2
        outRect.left = horizontalSpacing / 2
    }

}
