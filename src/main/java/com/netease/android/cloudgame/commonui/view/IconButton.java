package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A selectable button that shows an icon beside its text. */
public class IconButton extends AppCompatButton {
    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
