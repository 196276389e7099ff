package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A selectable button that shows an icon beside its text. */
public class IconButton extends AppCompatButton {
    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the icon before the text; 0 removes it. */
    public void setIcon(int iconRes) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setIcon(Drawable icon) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }
}
