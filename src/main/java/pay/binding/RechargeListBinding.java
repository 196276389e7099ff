/*
 * View binding for a recharge list layout: a ConstraintLayout root with a TextView held as
 * emptyText and a PaddingOffsetRecyclerView for the items, all passed by position to the
 * constructor and returned through final fields and getRoot.
 */
package pay.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.PaddingOffsetRecyclerView;

public final class RechargeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final PaddingOffsetRecyclerView itemList;

  public RechargeListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText,
      @NonNull PaddingOffsetRecyclerView itemList) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
