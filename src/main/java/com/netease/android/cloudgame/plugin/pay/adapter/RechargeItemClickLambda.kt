/*
 * Click handler for recharge rows: it moves the adapter's single selection to the tapped content
 * item, refreshes both rows, then passes the newly selected item to the adapter's item listener.
 */
package com.netease.android.cloudgame.plugin.pay.adapter

import android.view.View
import app.pay.adapter.RechargeAdapter
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo

class RechargeItemClickLambda(
    private val holder: RechargeAdapter.RechargeViewHolder,
    private val adapter: RechargeAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Header rows are subtracted so the index matches contentItems, e.g. adapterPosition 2
        // with 2 headers selects item 0.
        val position = holder.adapterPosition - adapter.headerViews.size
        val selectedIndex = adapter.selectedIndex
        if (position != selectedIndex) {
            if (adapter.contentItems.getOrNull(selectedIndex) != null) {
                // refresh the previously selected item
                adapter.onChanged(adapter.selectedIndex, 1, null)
            }
            // switch selected index to the clicked item then refresh it
            adapter.selectedIndex = position
            if (adapter.contentItems.getOrNull(position) != null) {
                adapter.onChanged(position, 1, null)
            }
            // The listener runs only when the selection changes, so tapping the selected row again
            // does not invoke it; it receives null when the index is outside the content list.
            adapter.onItemClickListener?.invoke(adapter.contentItems.getOrNull(position) as RechargeInfo?)
        }
    }
}
