/*
 * Spaces the items of the recharge list. It picks a total gap from a dimension resource by item
 * count (2, 3, or 4 and more) and splits that gap in half between neighbouring items.
 */
package app.recharge.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import app.gaming.keymap.ExtFunctionsKt;

public final class RechargeItemDecoration extends RecyclerView.ItemDecoration {
  @Override
  public void getItemOffsets(Rect outRect, View view,
      RecyclerView parent, RecyclerView.State state) {
    int count = state.getItemCount();
    // A single item or an empty list gets no spacing.
    if (count <= 1) {
      return;
    }
    int total;
    int index = parent.getChildAdapterPosition(view);
    switch (count) {
      case 2:
        total = ExtFunctionsKt.getDimensionPixelSize(com.netease.android.cloudgame.plugin.pay.R.dimen.pay_recharge_item_decoration_size_2);
        break;
      case 3:
        total = ExtFunctionsKt.getDimensionPixelSize(com.netease.android.cloudgame.plugin.pay.R.dimen.pay_recharge_item_decoration_size_3);
        break;
      default:
        total = ExtFunctionsKt.getDimensionPixelSize(com.netease.android.cloudgame.plugin.pay.R.dimen.pay_recharge_item_decoration_size_4);
        break;
    }
    // Trace with a 20 px gap and three items: item 0 gets right 10, item 1 gets left and right 10,
    // and item 2 gets only left 10, so each inner gap totals 20.
    int offset = total >> 1;
    if (index != 0) {
      outRect.left = offset;
      // The last item gets no right offset.
      if (index == count - 1) {
        return;
      }
    }
    outRect.right = offset;
  }
}
