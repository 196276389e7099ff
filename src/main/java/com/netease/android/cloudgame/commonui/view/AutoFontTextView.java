package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.util.FontUtils;

/** A TextView that takes the app's font when it is created. */
public class AutoFontTextView extends AppCompatTextView {
    public AutoFontTextView(Context context) {
        this(context, null);
    }

    public AutoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyCommonFont(context, this);
    }
}
