/*
 * Click handler for payment-type rows: it works out which content item was tapped and moves the
 * adapter's single selection to it, refreshing the old and new rows.
 */
package com.netease.android.cloudgame.plugin.pay.adapter

import android.view.View
import app.pay.adapter.PayTypeAdapter

class PayTypeClickLambda(
    private val holder: PayTypeAdapter.TypeViewHolder,
    private val adapter: PayTypeAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        // adapterPosition counts header rows too, so subtracting their count gives the content
        // index, e.g. position 3 with 1 header gives content index 2.
        val position = holder.adapterPosition - adapter.headerViews.size
        val selectedIndex = adapter.selectedIndex
        if (position != selectedIndex) {
            // getOrNull skips the refresh when the old index is outside the list, such as -1 or a
            // stale index after the content shrank.
            if (adapter.contentItems.getOrNull(selectedIndex) != null) {
                // refresh the previously selected item
                adapter.onChanged(adapter.selectedIndex, 1, null)
            }
            // switch selected index to the clicked item then refresh it
            adapter.selectedIndex = position
            if (adapter.contentItems.getOrNull(position) != null) {
                adapter.onChanged(position, 1, null)
            }
        }
    }
}
