/*
 * Shows a placeholder slot for one key mapping. The slot has a full-size centred label, a centred
 * 18x27 dp icon and a 30 dp delete button in the top-end corner. bindItem is the one place that
 * fills or empties the slot, and both set overloads call it; the constructor leaves the slot
 * empty. A tap on the delete button is passed to onDeleteListener with this whole view as the
 * argument, so the listener can tell which slot was tapped.
 */
package com.netease.android.zennorio.gaming.view.menu;

import static app.gaming.keymap.ExtFunctionsKt.dpToPxDevice;
import static app.gaming.keymap.ExtFunctionsKt.getKeyDisplayName;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

public class PlaceHolderKeyView extends FrameLayout implements View.OnClickListener {

    /**
     * Icon size in device pixels, worked out once in the constructor and used only as iconView's
     * layout size.
     */
    public final int iconWidth;
    public final int iconHeight;
    public TextView nameText;
    public AppCompatImageView iconView;
    public AppCompatImageView deleteIcon;
    public OnClickListener onDeleteListener;


    public PlaceHolderKeyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        iconWidth = dpToPxDevice(18);
        iconHeight = dpToPxDevice(27);
        // The frame itself takes no clicks. Taps are handled only on deleteIcon, whose listener is
        // this view.
        setClickable(false);

        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setGravity(Gravity.CENTER);
        addView(nameText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        deleteIcon = new AppCompatImageView(context);
        deleteIcon.setOnClickListener(this);
        // Padding is 14 dp on the left and bottom and 1 dp on the top and right. In the 30x30 dp
        // box this leaves a 15x15 dp image area at the top-end corner, while the whole 30 dp box
        // stays tappable.
        deleteIcon.setPadding(dpToPxDevice(14), dpToPxDevice(1), dpToPxDevice(1), dpToPxDevice(14));
        deleteIcon.setImageResource(R.drawable.gaming_icon_delete_white_bg);
        addView(deleteIcon, new FrameLayout.LayoutParams(dpToPxDevice(30), dpToPxDevice(30), Gravity.TOP | Gravity.END));

        iconView = new AppCompatImageView(context);
        addView(iconView, new FrameLayout.LayoutParams(iconWidth, iconHeight,  Gravity.CENTER));
        set(false);
    }


    /**
     * A null item hides all three children with GONE. A non-null item makes them visible again and
     * picks the label text: for types other than 10 the label is item.name, and for type 10 it is
     * taken from the button name as described below.
     */
    public void bindItem(@Nullable KeyMappingItem item) {
        if (item != null) {
            iconView.setVisibility(VISIBLE);
            nameText.setVisibility(VISIBLE);
            deleteIcon.setVisibility(VISIBLE);

            String name;
            if (item.type() != 10) {
                name = item.name;
            } else {
                // button keys are labelled with their name without the "button_" prefix, back and
                // start with their own labels
                String btn = item.name;
                switch (btn) {
                    case "button_back":
                    case "button_start":
                        dpToPxDevice(27);
                        dpToPxDevice(18);
                        name = getKeyDisplayName(item);
                        break;

                    default:
                        // For example, "button_x" becomes "X". String.replace removes every
                        // occurrence of "button_", not only a leading one.
                        name = btn.replace("button_", "").toUpperCase();
                        break;

                }
            }


            // TextUtils.isEmpty treats null as empty, so a null or empty name gives blank text
            // instead of keeping the previous item's label. Both branches clear the icon drawable,
            // so only text is ever shown.
            if (!TextUtils.isEmpty(name)) {
                iconView.setImageDrawable(null);
                nameText.setText(name);
            } else {
                iconView.setImageDrawable(null);
                nameText.setText("");
            }

        } else {
            iconView.setVisibility(GONE);
            nameText.setVisibility(GONE);
            deleteIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; while it is null, taps on the delete button do nothing.
        if (onDeleteListener != null) {
            onDeleteListener.onClick(this);
        }
    }

    public void set(@NonNull KeyMappingItem mappingItem) {
        bindItem(mappingItem);
    }


    public void set(boolean showDeleteIcon) {
        bindItem(null);
    }

    public void setOnDeleteListener(OnClickListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
