/*
 * Shows recharge products as selectable RecyclerView rows between the header and footer rows of
 * HeaderFooterAdapter. onCreateContentViewHolder inflates pay_mobile_game_recharge_item, requires
 * nine child views and wraps them in a PayConfirmBinding held by a RechargeViewHolder, whose click
 * handler gets the holder and this adapter. onBindContentViewHolder fills a row from the
 * RechargeInfo at its content index: prices, title, prompt, product image and duration. It also
 * sets the row's selected state and background by comparing that index with selectedIndex. Each
 * image request carries an ImageLoadListener bound to the row.
 */
package app.pay.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.zennorio.plugin.pay.R$string;
import com.netease.android.cloudgame.plugin.pay.adapter.RechargeItemClickLambda;

import app.common.util.FontUtils;
import app.zennorio.layout.HeaderFooterAdapter;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoader;
import app.imageload.ImageLoaderHolder;
import app.imageload.ImageRequest;
import pay.binding.PayConfirmBinding;
import app.gaming.keymap.ExtFunctionsKt;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RechargeAdapter extends HeaderFooterAdapter {
    public Function1<? super RechargeInfo, Unit> onItemClickListener;
    /**
     * Content index of the chosen product. -1 equals no valid index, so every row binds unselected
     * until this changes.
     */
    public int selectedIndex = -1;

    public static final class RechargeViewHolder extends RecyclerView.ViewHolder {
        public final PayConfirmBinding binding;

        public RechargeViewHolder(PayConfirmBinding payMobileGameRechargeItemBinding) {
            super(payMobileGameRechargeItemBinding.rootView);
            this.binding = payMobileGameRechargeItemBinding;
        }
    }

    public RechargeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentViewType(int idx) {
        // All content rows share view type 0 and so the same holder layout.
        return 0;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        RechargeViewHolder rechargeViewHolder = (RechargeViewHolder) viewHolder;
        // contentItems and selectedIndex both use this converted index, not the adapter position.
        int contentIndex = toContentIndex(position);
        RechargeInfo rechargeInfo = (RechargeInfo) this.contentItems.get(contentIndex);
        boolean selected = false;
        if (this.selectedIndex == contentIndex) {
            selected = true;
        }
        PayConfirmBinding payConfirmBinding = rechargeViewHolder.binding;
        ViewGroup viewGroup = payConfirmBinding.contentLayout;
        // Selection is set on contentLayout on every bind, so a recycled holder drops the state of
        // the row it showed before.
        viewGroup.setSelected(selected);
        View noPicGroup = payConfirmBinding.detailGroup;
        // The detail group is shown on every bind.
        noPicGroup.setVisibility(View.VISIBLE);
        // prompt_tv is found by ID under the root instead of through a binding field. The null
        // check skips the prompt when the layout has no such view.
        TextView textView = (TextView) payConfirmBinding.rootView.findViewById(com.netease.xy3dminicg.R.id.prompt_tv);
        if (textView != null) {
            ExtFunctionsKt.setTextOrGone(textView, rechargeInfo.promptText);
        }
        TextView textView2 = payConfirmBinding.confirmText;
        // Both prices use the same pay_symbol_param format string: getPrice() for the current
        // price and originalPrice.getValue() for the original one.
        textView2.setText(ExtFunctionsKt.formatStringRes(R$string.pay_symbol_param, rechargeInfo.getPrice()));
        TextView textView3 = payConfirmBinding.messageText;
        textView3.setText(ExtFunctionsKt.formatStringRes(R$string.pay_symbol_param, rechargeInfo.originalPrice.getValue()));
        TextView textView4 = payConfirmBinding.messageText;
        TextPaint paint = textView4.getPaint();
        // 原价加删除线
        paint.setFlags(17);
        TextView textView5 = payConfirmBinding.titleText;
        String name = rechargeInfo.name;
        // Every case-sensitive occurrence of the common_vip string is removed from the name. A
        // null name sets null text.
        textView5.setText(name != null ? StringsKt.replace(name, ExtFunctionsKt.getStringRes(R$string.common_vip), "", false) : null);
        // This step can only turn the original-price view on, and nothing in this method sets
        // another visibility. With showOriginalPrice false, the view keeps whatever visibility the
        // layout or an earlier bind gave it.
        if (rechargeInfo.showOriginalPrice) {
            TextView textView6 = payConfirmBinding.messageText;
            textView6.setVisibility(View.VISIBLE);
        }
        int background;
        // When FontUtils.containsThree(1, 2, 3) is false, every row gets
        // common_recharge_item_default whatever the selection. When it is true, the selected row
        // gets pay_product_selected_bg and the rest get pay_product_unselected_bg.
        if (!FontUtils.containsThree(1, 2, 3)) {
            background = com.netease.android.zennorio.plugin.pay.R.drawable.common_recharge_item_default;
        } else if (selected) {
            background = com.netease.android.zennorio.plugin.pay.R.drawable.pay_product_selected_bg;
        } else {
            background = com.netease.android.zennorio.plugin.pay.R.drawable.pay_product_unselected_bg;
        }
        // image_container is also found by ID under the root, so a layout without it skips the
        // background.
        View imageContainer = payConfirmBinding.rootView.findViewById(com.netease.xy3dminicg.R.id.image_container);
        if (imageContainer != null) {
            imageContainer.setBackgroundResource(background);
        }
        String imageUrl = rechargeInfo.imageUrl;
        // A null or empty imageUrl starts no load, and closeIcon stays as it was.
        if (!(imageUrl == null || imageUrl.length() == 0)) {
            ImageLoader imageLoader = ImageLoaderHolder.defaultLoader;
            Context context = this.context;
            ImageView imageView = payConfirmBinding.closeIcon;
            ImageRequest imageRequest = new ImageRequest(rechargeInfo.imageUrl);
            // Each request gets a new ImageLoadListener that holds this row's binding.
            imageRequest.listener = new ImageLoadListener(payConfirmBinding);
            ((GlideImageLoader) imageLoader).load(context, imageView, imageRequest);
        }
        TextView textView8 = (TextView) payConfirmBinding.rootView.findViewById(com.netease.xy3dminicg.R.id.time_tv);
        if (textView8 != null) {
            // duration is widened to double so one value feeds both the day and the hour branch.
            double d = (double) rechargeInfo.duration;
            // Unit 1 shows whole days. Casting back to int drops any fraction toward zero.
            if (rechargeInfo.durationUnit == 1) {
                textView8.setText(ExtFunctionsKt.formatStringRes(R$string.time_count_day, Integer.valueOf((int) d)));
                // Returning here keeps the hour text below from replacing the day text.
                return;
            }
            // Any other unit is shown as hours with at most one decimal place: 1.5 formats as
            // "1.5", and 2.0 as "2" because "#" drops a zero fraction.
            String format = new DecimalFormat("#.#").format(d);
            textView8.setText(ExtFunctionsKt.formatStringRes(R$string.time_count_hour, format));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed only for layout params. attachToRoot is false, so RecyclerView adds
        // the view.
        View inflate = LayoutInflater.from(this.context).inflate(com.netease.xy3dminicg.R.layout.pay_mobile_game_recharge_item, viewGroup, false);
        // The required child views are checked in order. id always holds the last ID tried, so the
        // exception names the first view that is missing.
        int id = com.netease.xy3dminicg.R.id.image_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(id);
        if (constraintLayout != null) {
            id = com.netease.xy3dminicg.R.id.name_tv;
            AutoFontTextView autoFontTextView = (AutoFontTextView) inflate.findViewById(id);
            if (autoFontTextView != null) {
                id = com.netease.xy3dminicg.R.id.no_pic_group;
                Group group = (Group) inflate.findViewById(id);
                if (group != null) {
                    id = com.netease.xy3dminicg.R.id.ori_price_tv;
                    AutoFontTextView autoFontTextView2 = (AutoFontTextView) inflate.findViewById(id);
                    if (autoFontTextView2 != null) {
                        id = com.netease.xy3dminicg.R.id.pic_iv;
                        ImageView imageView = (ImageView) inflate.findViewById(id);
                        if (imageView != null) {
                            id = com.netease.xy3dminicg.R.id.price_layout;
                            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(id);
                            if (linearLayout != null) {
                                id = com.netease.xy3dminicg.R.id.price_tv;
                                AutoFontTextView autoFontTextView3 = (AutoFontTextView) inflate.findViewById(id);
                                if (autoFontTextView3 != null) {
                                    id = com.netease.xy3dminicg.R.id.prompt_tv;
                                    TextView textView = (TextView) inflate.findViewById(id);
                                    if (textView != null) {
                                        id = com.netease.xy3dminicg.R.id.time_tv;
                                        AutoFontTextView autoFontTextView4 = (AutoFontTextView) inflate.findViewById(id);
                                        if (autoFontTextView4 != null) {
                                            // The inflated root is passed as both ConstraintLayout
                                            // arguments, so the layout's root must be a
                                            // ConstraintLayout or the cast throws
                                            // ClassCastException.
                                            PayConfirmBinding payConfirmBinding = new PayConfirmBinding((ConstraintLayout) inflate, (ConstraintLayout) inflate, constraintLayout, autoFontTextView, group, autoFontTextView2, imageView, linearLayout, autoFontTextView3, textView, autoFontTextView4);
                                            RechargeViewHolder rechargeViewHolder = new RechargeViewHolder(payConfirmBinding);
                                            View view = rechargeViewHolder.itemView;
                                            // One click handler is made per holder, built from the
                                            // holder and this adapter rather than from a fixed
                                            // RechargeInfo.
                                            ExtFunctionsKt.setOnClickFastListener(view, new RechargeItemClickLambda(rechargeViewHolder, this));
                                            return rechargeViewHolder;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nine lookups above returned null.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
