/*
 * A button clipped to a rounded outline. The constructor reads cornerRadius and cornerRatio from
 * XML, with the theme's buttonStyle as default style, as the superclass uses. It then turns on
 * outline clipping with the outlineProvider field. On each size change a non-zero ratio recomputes
 * the radius from the shorter side, and the outline is invalidated.
 */
package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.android.cloudgame.commonui.R;

import app.zennorio.layout.RoundCornerOutlineProvider;

public final class RoundCornerButton extends AppCompatButton {

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.buttonStyle);
        TypedArray typedArray = null;
        if (context != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerButton, R.attr.buttonStyle, 0);
        }

        // Only a null context leaves this null, which ends construction with NullPointerException.
        if (typedArray == null) {
            throw new NullPointerException();
        }

        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.RoundCornerButton_cornerRadius) {
                this.cornerRadius = typedArray.getDimension(attr, this.cornerRadius);
            } else if (attr == R.styleable.RoundCornerButton_cornerRatio) {
                this.cornerRatio = typedArray.getFloat(attr, this.cornerRatio);
            }
        }
        typedArray.recycle();
        this.setClipToOutline(true);
        // outlineProvider is declared below, but field initializers run before the constructor
        // body, so it is already set here.
        this.setOutlineProvider(this.outlineProvider);
    }

    public float cornerRadius;
    public float cornerRatio;
    public Rect clipBounds;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With ratio 0 the fixed cornerRadius is kept. Example: 200 by 80 with ratio 1 gives 1 ×
        // 80 / 2 = 40; ratio 0.5 gives 20.
        if (this.cornerRatio != 0.0F) {
            this.cornerRadius = this.cornerRatio * (float) Math.min(w, h) / 2.0F;
        }

        this.clipBounds = new Rect(0, 0, w, h);
        this.invalidateOutline();
    }

    /**
     * Neither setter refreshes the outline; a new value applies at the next size change or outline
     * invalidation, and a non-zero ratio then overrides this radius.
     */
    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setCornerRatio(float cornerRatio) {
        this.cornerRatio = cornerRatio;
    }

    public final RoundCornerOutlineProvider outlineProvider = new RoundCornerOutlineProvider(this);
}
