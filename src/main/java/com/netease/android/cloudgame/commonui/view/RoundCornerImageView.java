/*
 * An ImageView that clips its drawing to a rounded outline. The constructor reads the corner
 * radius and ratio from the RoundCornerLayout attributes, turns on outline clipping and installs a
 * RoundImageViewOutline built on this view. On each size change a nonzero ratio becomes the
 * radius, the bounds go into clipBounds, and the outline is rebuilt.
 */
package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.android.cloudgame.commonui.R;

import app.zennorio.layout.RoundImageViewOutline;

/**
 * Clips itself to a rounded outline built by RoundImageViewOutline. Radius or ratio come
 * from the RoundCornerLayout attributes.
 */
public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout, 0, 0);
        if (typedArray == null) {
            throw new NullPointerException();
        }

        int n = typedArray.getIndexCount();


        // getIndex visits only the attributes actually set, so an unset one leaves its field at 0;
        // a ratio of 0 means the radius is used as given.
        for (int i = 0; i < n; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.RoundCornerLayout_cornerRadius) {
                this.cornerRadius = typedArray.getDimension(attr, this.cornerRadius);
            } else if (attr == R.styleable.RoundCornerLayout_cornerRatio) {
                this.cornerRatio = typedArray.getFloat(attr, this.cornerRatio);
            }
        }
        typedArray.recycle();
        this.setClipToOutline(true);
        // Field initializers run before this constructor body, so outlineProvider already exists
        // here.
        this.setOutlineProvider(this.outlineProvider);
    }

    public float cornerRadius;
    public final RoundImageViewOutline outlineProvider = new RoundImageViewOutline(this);
    public float cornerRatio;
    public Rect clipBounds;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cornerRatio != 0.0F) {
            // A ratio wins over any set radius: ratio 1.0 on a 200x100 view gives 1.0 * 100 / 2 =
            // 50, a half-circle on the short side.
            this.cornerRadius = cornerRatio * (float) Math.min(w, h) / 2.0F;
        }

        this.clipBounds = new Rect(0, 0, w, h);
        // Makes the outline provider run again with the new size and radius.
        this.invalidateOutline();
    }

    /**
     * Only stores the value; the outline changes at the next onSizeChanged.
     */
    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setCornerRatio(float cornerRatio) {
        this.cornerRatio = cornerRatio;
    }
}
