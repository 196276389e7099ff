/*
 * Adds a grow-and-shrink effect to a LinearLayoutManager list by scaling items across the scroll
 * direction. Each scroll step grows the last visible item and shrinks the one before it by the
 * same amount, sized by the distance actually scrolled. A finished layout collapses the last child
 * to scale 0, and when scrolling settles the last visible item is snapped to full size. All
 * scaling goes through applyScaleEffect, which clamps the result.
 */
package com.netease.android.cloudgame.commonui.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.xlog.NcgLog;

public final class PagerLayoutManager extends LinearLayoutManager {

    /**
     * Horizontal lists scale Y and vertical lists scale X, so sizes along the scroll axis stay
     * unchanged. The delta is added to the current scale; a shrinking delta is floored at 0 and a
     * growing one capped at 1. Example: 0.4 plus 0.5 gives 0.9, while 0.4 plus 0.8 gives 1.2,
     * capped to 1.
     */
    public final void applyScaleEffect(View childView, float scaleDelta) {

        float scale = this.getOrientation() == RecyclerView.HORIZONTAL
                ? childView.getScaleY() + scaleDelta : childView.getScaleX() + scaleDelta;

        if (scaleDelta < 0.0F) {

            if (this.getOrientation() == RecyclerView.HORIZONTAL) {
                if (scale < 0.0F) {
                    scale = 0.0F;
                }

                childView.setScaleY(scale);
            } else {
                if (scale < 0.0F) {
                    scale = 0.0F;
                }

                childView.setScaleX(scale);
            }
        } else {
            if (this.getOrientation() == RecyclerView.HORIZONTAL) {
                if (scale > 1.0F) {
                    scale = 1.0F;
                }

                childView.setScaleY(scale);
            } else {
                if (scale > 1.0F) {
                    scale = 1.0F;
                }

                childView.setScaleX(scale);
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        NcgLog.debugObjects("layoutCompleted");

        View lastVisibleView;

        if (this.getOrientation() == RecyclerView.HORIZONTAL) {
            // The last laid-out child starts collapsed across the scroll axis; later scroll steps
            // grow it back.
            lastVisibleView = this.getChildAt(this.getChildCount() - 1);
            if (lastVisibleView != null) {
                lastVisibleView.setScaleY(0.0F);
            }
        } else {
            lastVisibleView = this.getChildAt(this.getChildCount() - 1);
            if (lastVisibleView != null) {
                lastVisibleView.setScaleX(0.0F);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // scrolled is the signed distance actually consumed, not dx, so scrolling against the end
        // of the list changes no scale.
        final int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

        final int visiblePosition = findLastVisibleItemPosition();
        final View scrolledView = findViewByPosition(visiblePosition);

        View view;
        if (scrolledView != null) {
            view = scrolledView;
            // Half an item width of scrolling equals a full 0-to-1 change. Example: width 400 and
            // scrolled 40 give 0.2, so the last visible item grows by 0.2 and the previous one
            // shrinks by 0.2; a backward scroll is negative and reverses both.
            float _fraction = 2.0F * (float) scrolled / (float) view.getWidth() * 1.0F;
            applyScaleEffect(view, _fraction);
        }

        // Position 0 has no predecessor, and -1 from an empty list is excluded as well.
        if (visiblePosition > 0) {
            final View assistView = findViewByPosition(visiblePosition - 1);

            if (assistView != null) {
                view = assistView;
                float _fraction = 2.0F * (float) scrolled / (float) view.getWidth() * 1.0F;
                applyScaleEffect(view, -_fraction);
            }
        }

        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int scrolled = super.scrollVerticallyBy(dy, recycler, state);

        final int visiblePosition = findLastVisibleItemPosition();
        final View scrolledView = findViewByPosition(visiblePosition);

        View view;
        if (scrolledView != null) {
            view = scrolledView;
            // Same as the horizontal case, measured against item height.
            float fraction = 2.0F * (float) scrolled / (float) view.getHeight() * 1.0F;
            applyScaleEffect(view, fraction);
        }

        if (visiblePosition > 0) {
            final View assistView = findViewByPosition(visiblePosition - 1);
            if (assistView != null) {
                view = assistView;
                float fraction = 2.0F * (float) scrolled / (float) view.getHeight() * 1.0F;
                applyScaleEffect(view, -fraction);
            }
        }

        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // 记录最新scroll结束后可见的position.
        if (state == 0) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; since any scale is at least 0, adding 1
            // always hits the cap, so the settled item ends at scale 1.
            final int visiblePosition = findLastVisibleItemPosition();
            NcgLog.debugObjects("visible position " + visiblePosition);
            final View visiblePView = findViewByPosition(visiblePosition);
            if (visiblePView != null) {
                View view = visiblePView;
                applyScaleEffect(view, 1.0F);
            }

        }
    }

    /**
     * LinearLayoutManager's one-argument constructor gets a null context and sets vertical,
     * non-reversed layout; the class is final, so only code in this package can call this
     * constructor.
     */
    protected PagerLayoutManager() {
        super(null);
    }
}
