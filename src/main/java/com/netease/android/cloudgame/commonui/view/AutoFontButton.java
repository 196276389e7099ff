package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.common.util.FontUtils;

/** A Button that takes the app's font when it is created. */
public class AutoFontButton extends AppCompatButton {
    public AutoFontButton(Context context) {
        this(context, null);
    }

    public AutoFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyCommonFont(context, this);
    }
}
