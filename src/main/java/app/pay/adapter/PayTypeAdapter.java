/*
 * Shows payment methods as RecyclerView rows between the header and footer rows that
 * HeaderFooterAdapter handles. onCreateContentViewHolder inflates pay_type_item, checks its three
 * child views and wraps them in a PayItemBinding held by a TypeViewHolder, whose click handler
 * gets the holder and this adapter. onBindContentViewHolder reads the PayMethod at the row's
 * content index and compares that index with selectedIndex to set the selected state and pick
 * images. Only binding reads selectedIndex, so a new value shows only on rows that are bound
 * again.
 */
package app.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.plugin.pay.adapter.PayTypeClickLambda;

import app.common.util.FontUtils;
import app.zennorio.layout.HeaderFooterAdapter;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoader;
import app.imageload.ImageLoaderHolder;
import app.imageload.ImageRequest;
import pay.binding.PayItemBinding;
import pay.method.PayMethod;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.List;

public final class PayTypeAdapter extends HeaderFooterAdapter {
    /**
     * Content index of the chosen payment method. -1 matches no index in contentItems, so every
     * row binds unselected until this changes.
     */
    public int selectedIndex = -1;

    public static final class TypeViewHolder extends RecyclerView.ViewHolder {
        public final PayItemBinding binding;

        public TypeViewHolder(PayItemBinding payTypeItemBinding) {
            super(payTypeItemBinding.rootView);
            this.binding = payTypeItemBinding;
        }
    }

    public PayTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentViewType(int idx) {
        // Every content row uses view type 0, so one TypeViewHolder layout serves all payment
        // methods.
        return 0;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) viewHolder;
        int contentIndex = toContentIndex(position);
        PayMethod payMethod = (PayMethod) this.contentItems.get(contentIndex);
        // The selection check uses the converted content index, not the adapter position.
        boolean selected = this.selectedIndex == contentIndex;
        PayItemBinding payItemBinding = typeViewHolder.binding;
        TextView textView = payItemBinding.nameText;
        textView.setText(payMethod.title);
        ImageView imageView = payItemBinding.checkImage;
        // When FontUtils.containsThree(1, 2, 3) is true, checkImage is loaded through the shared
        // Glide loader and depends on selection. Otherwise it is set straight to iconRes whatever
        // the selection.
        if (FontUtils.containsThree(1, 2, 3)) {
            Number num = payMethod.selectedIconRes;
            // With no selectedIconRes this branch loads nothing, so checkImage keeps the image it
            // already had, whether or not the row is selected.
            if (num != null) {
                int intValue = num.intValue();
                ImageLoader imageLoader = ImageLoaderHolder.defaultLoader;
                Context context = imageView.getContext();
                // Example: with selectedIndex 1, the row at content index 1 loads selectedIconRes
                // and every other row loads iconRes.
                if (!selected) {
                    intValue = payMethod.iconRes;
                }
                ((GlideImageLoader) imageLoader).load(context, imageView, new ImageRequest(intValue));
            }
        } else {
            imageView.setImageResource(payMethod.iconRes);
        }
        ViewGroup constraintLayout = payItemBinding.rootView;
        // The selected state is set on every bind, so a recycled holder does not carry an earlier
        // row's state.
        constraintLayout.setSelected(selected);
        // iconImage is given a drawable only under the same FontUtils condition: the selected or
        // unselected product background, matching the row. Otherwise this method leaves iconImage
        // as it is.
        if (FontUtils.containsThree(1, 2, 3)) {
            ImageLoader imageLoader2 = ImageLoaderHolder.defaultLoader;
            Context context2 = this.context;
            ImageView imageView2 = payItemBinding.iconImage;
            int background = com.netease.android.zennorio.plugin.pay.R.drawable.pay_product_unselected_bg;
            if (selected) {
                background = com.netease.android.zennorio.plugin.pay.R.drawable.pay_product_selected_bg;
            }
            ((GlideImageLoader) imageLoader2).load(context2, imageView2, new ImageRequest(background));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed only for layout params. attachToRoot is false, so RecyclerView adds
        // the view itself.
        View inflate = LayoutInflater.from(this.context).inflate(com.netease.xy3dminicg.R.layout.pay_type_item, viewGroup, false);
        // The required child views are checked in order. id holds the last ID tried, so the
        // exception names the first view that is missing.
        int id = com.netease.xy3dminicg.R.id.pic_iv;
        ImageView imageView = (ImageView) inflate.findViewById(id);
        if (imageView != null) {
            id = com.netease.xy3dminicg.R.id.type_icon;
            ImageView imageView2 = (ImageView) inflate.findViewById(id);
            if (imageView2 != null) {
                id = com.netease.xy3dminicg.R.id.type_name;
                TextView textView = (TextView) inflate.findViewById(id);
                if (textView != null) {
                    PayItemBinding payItemBinding = new PayItemBinding((ConstraintLayout) inflate, imageView, imageView2, textView);
                    TypeViewHolder typeViewHolder = new TypeViewHolder(payItemBinding);
                    View view = typeViewHolder.itemView;
                    // The click handler is made once per holder, not per bind, and is given the
                    // holder and this adapter rather than a fixed PayMethod.
                    ExtFunctionsKt.setOnClickFastListener(view, new PayTypeClickLambda(typeViewHolder, this));
                    return typeViewHolder;
                }
            }
        }
        // Reached only when one of the three lookups above returned null. getResourceName turns id
        // into a readable name for the message.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
