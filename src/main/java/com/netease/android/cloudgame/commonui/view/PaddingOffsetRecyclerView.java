/*
 * Widens the padding-offset bounds the framework uses when drawing, out to the view's outer edges.
 */
package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class PaddingOffsetRecyclerView extends RecyclerView {
    public PaddingOffsetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public int getBottomPaddingOffset() {
        return this.getPaddingBottom();
    }

    @Override
    public int getLeftPaddingOffset() {
        return -this.getPaddingLeft();
    }

    @Override
    public int getRightPaddingOffset() {
        return this.getPaddingRight();
    }

    @Override
    public int getTopPaddingOffset() {
        return -this.getPaddingTop();
    }

    /**
     * True makes View.draw add these offsets when placing fading edges; negative left and top and
     * positive right and bottom move each edge out by the full padding, so a fade sits at the
     * border instead of inside the padding.
     */
    @Override
    public boolean isPaddingOffsetRequired() {
        return true;
    }
}
