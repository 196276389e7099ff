package com.netease.android.cloudgame.plugin.pay.adapter

import android.view.View
import app.pay.adapter.MobileGameRechargeAdapter

class RechargeItemClickLambda(
    private val holder: MobileGameRechargeAdapter.RechargeViewHolder,
    private val adapter: MobileGameRechargeAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        // adapterPosition counts header views, so they are subtracted to index contentItems: with
        // 2 headers, adapter position 5 is item 3.
        val position = holder.adapterPosition - adapter.headerViews.size
        val selectedIndex = adapter.selectedIndex
        // Clicking the item that is already selected does nothing, so the listener fires only when
        // the selection changes.
        if (position != selectedIndex) {
            if (adapter.contentItems.getOrNull(selectedIndex) != null) {
                // refresh the previously selected item
                adapter.refreshItem(adapter.selectedIndex)
            }
            // switch selected index to the clicked item then refresh it
            adapter.selectedIndex = position
            if (adapter.contentItems.getOrNull(position) != null) {
                adapter.refreshItem(position)
            }
            // The listener receives null when the clicked position has no item.
            adapter.onItemClickListener?.invoke(adapter.contentItems.getOrNull(position))
        }
    }
}
