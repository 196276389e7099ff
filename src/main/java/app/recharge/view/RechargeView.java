/*
 * Hosts a horizontal list of recharge options together with a pay action and agreement links. The
 * constructor inflates the layout, builds the binding from the required views, and attaches the
 * spacing decoration, the adapter and the click handlers. setDataList then supplies the items,
 * selects the first one and notifies the selection handler. payClickListener and
 * onItemSelectListener are stored here and exposed through plain accessors; the constructor passes
 * this view to the handlers.
 */
package app.recharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.netease.android.cloudgame.commonui.view.PaddingOffsetRecyclerView;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.cloudgame.plugin.pay.view.RechargeSelectLambda;
import com.netease.android.cloudgame.plugin.pay.view.RechargePayClickLambda;
import com.netease.android.cloudgame.plugin.pay.view.VipAgreementClickLambda;
import com.netease.android.cloudgame.plugin.pay.view.RefundAgreementClickLambda;

import app.pay.adapter.RechargeAdapter;
import pay.binding.AgreementBinding;
import pay.binding.RechargeListBinding;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class RechargeView extends FrameLayout {
  public final RechargeListBinding binding;

  public RechargeAdapter adapter;

  public Function1<? super RechargeInfo, Unit> payClickListener;

  public Function1<? super RechargeInfo, Unit> onItemSelectListener;

  public RechargeView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int mask) {
    // When bit 4 of mask is set, defStyleAttr is ignored and 0 is used instead.
    super(context, attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    // The layout is inflated with attachToRoot false and then added explicitly, so its root
    // becomes this frame's child.
    View root = LayoutInflater.from(context).inflate(com.netease.android.cloudgame.plugin.pay.R.layout.pay_recharge_view, this, false);
    addView(root);
    // viewId tracks the view being looked up, so the exception below names whichever required view
    // was missing.
    int viewId = com.netease.android.cloudgame.plugin.pay.R.id.pay_btn;
    TextView payBtn = (TextView) root.findViewById(viewId);
    if (payBtn != null) {
      viewId = com.netease.android.cloudgame.plugin.pay.R.id.recharge_rv;
      PaddingOffsetRecyclerView rechargeRv = (PaddingOffsetRecyclerView) root.findViewById(viewId);
      if (rechargeRv != null) {
        // The root is cast to ConstraintLayout, so the layout's root must be one.
        this.binding = new RechargeListBinding((ConstraintLayout) root, payBtn, rechargeRv);
        adapter = new RechargeAdapter(context);
        RechargeListBinding rechargeBinding = binding;
        rechargeBinding.itemList.addItemDecoration(new RechargeItemDecoration());
        RecyclerView recyclerView = rechargeBinding.itemList;
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Animators that are not a SimpleItemAnimator are skipped; for one that is, change
        // animations are turned off so a rebound item does not cross-fade.
        if (!(itemAnimator instanceof SimpleItemAnimator)) {
          itemAnimator = null;
        }
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator)itemAnimator;
        if (simpleItemAnimator != null)
          simpleItemAnimator.setSupportsChangeAnimations(false);
        recyclerView = rechargeBinding.itemList;
        // Orientation 0 is horizontal, and the order is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        // The adapter's click listener receives the binding, this view and the context;
        // setDataList also invokes it directly.
        this.adapter.onItemClickListener = new RechargeSelectLambda(rechargeBinding, this, context);
        recyclerView = rechargeBinding.itemList;
        recyclerView.setAdapter(this.adapter);
        TextView textView = rechargeBinding.emptyText;
        // The pay click handler is attached to the binding's emptyText view through the fast-click
        // helper.
        ExtFunctionsKt.setOnClickFastListener(textView, new RechargePayClickLambda(this, context));
        // The agreement views are bound from the same root, so the inflated layout must include
        // them.
        AgreementBinding agreementBinding = AgreementBinding.bind(rechargeBinding.rootView);
        TextView vipAgreementTv = agreementBinding.vipAgreementTv;
        ExtFunctionsKt.setOnClickFastListener(vipAgreementTv, new VipAgreementClickLambda(this));
        TextView refundAgreementTv = agreementBinding.refundAgreementTv;
        ExtFunctionsKt.setOnClickFastListener(refundAgreementTv, new RefundAgreementClickLambda(this));
        return;
      }
    }
    // Reached only when a required view is missing; construction fails here, so the final binding
    // field is never assigned.
    String resourceName = root.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void setDataList(List<RechargeInfo> list) {
    // Selects the first item, or -1 when the list is empty.
    int selectedIndex = list.isEmpty() ? -1 : 0;
    this.adapter.selectedIndex = selectedIndex;
    this.adapter.setContent(list);
    RechargeAdapter rechargeAdapter = this.adapter;
    rechargeAdapter.notifyDataSetChanged();
    // Notifies the selection handler with the selected item, or with null for an empty list, since
    // getOrNull returns null at index -1.
    Function1 listener = rechargeAdapter.onItemClickListener;
    if (listener != null) {
      listener.invoke((RechargeInfo) CollectionsKt.getOrNull(rechargeAdapter.contentItems, rechargeAdapter.selectedIndex));
    }
  }

  /**
   * The cast narrows the wildcard type for callers; nothing is checked at run time.
   */
  public final Function1<RechargeInfo, Unit> getPayClickListener() {
    return (Function1<RechargeInfo, Unit>) this.payClickListener;
  }

  public final void setPayClickListener(Function1<? super RechargeInfo, Unit> value) {
    this.payClickListener = value;
  }

  public final Function1<RechargeInfo, Unit> getOnItemSelectListener() {
    return (Function1<RechargeInfo, Unit>) this.onItemSelectListener;
  }

  public final void setOnItemSelectListener(Function1<? super RechargeInfo, Unit> value) {
    this.onItemSelectListener = value;
  }
}
