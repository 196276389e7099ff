/*
 * Wraps one content child and swaps it with loading, error or empty panels. Callers assign the
 * panel views and retryListener through the public fields, then call a show method. Each show call
 * resolves the content child and lazily inserts a full-size state container beneath it. It then
 * adds the requested panel to that container on first use, makes it visible and hides the other
 * panels. The content is set INVISIBLE rather than GONE, so it keeps its measured space while a
 * panel covers the area.
 */
package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.cloudgame.commonui.R;

public class LoaderLayout extends FrameLayout {

    /**
     * Panels are supplied by the caller; while one is null, its show method only hides the content
     * and the other panels.
     */
    public ErrorView errorView;
    public EmptyView emptyView;
    public LoadingView loadingView;
    public View contentView;

    public FrameLayout stateContainer;

    /**
     * Read when the retry button is clicked, not when the handler is attached, so it can be set or
     * replaced after showError or showEmpty.
     */
    public RetryListener retryListener;

    public LoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void addView(View child) {
        // Each addView overload rejects a second child, so only the content view can be added;
        // ensureStateContainer calls super.addView to get past this check.
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child, params);
    }

    /**
     * Caches child 0 as the content. It must run before ensureStateContainer, because the
     * container is inserted at index 0 and would otherwise be taken as the content; every show
     * method keeps that order. If no child was added, contentView stays null and the next
     * setVisibility call throws NullPointerException.
     */
    public final void ensureContentView() {
        if (contentView == null) {
            contentView = getChildAt(0);
        }
    }

    /**
     * Built once; index 0 puts it first in drawing order, beneath the content view, and
     * MATCH_PARENT makes it cover the whole layout.
     */
    public final void ensureStateContainer() {
        if (stateContainer == null) {
            stateContainer = new FrameLayout(getContext());
            super.addView(stateContainer, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
    }

    public void showContent() {
        ensureContentView();
        contentView.setVisibility(View.VISIBLE);
        ensureStateContainer();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        ensureContentView();
        contentView.setVisibility(View.INVISIBLE);
        ensureStateContainer();
        if (loadingView != null) {
            // A panel is attached only the first time; later calls just toggle its visibility, so
            // it is never added twice.
            if (!containsView(stateContainer, loadingView)) {
                stateContainer.addView(loadingView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
            loadingView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showError() {
        ensureContentView();
        contentView.setVisibility(View.INVISIBLE);
        ensureStateContainer();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            if (!containsView(stateContainer, errorView)) {
                stateContainer.addView(errorView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
            errorView.setVisibility(View.VISIBLE);
            if (errorView.getRetryBtn() != null) {
                // Each showError call replaces the previous click listener, so repeated calls do
                // not stack handlers.
                errorView.getRetryBtn().setOnClickListener(view -> {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                });
            }
            errorView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmpty() {
        ensureContentView();
        contentView.setVisibility(View.INVISIBLE);
        ensureStateContainer();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            if (!containsView(stateContainer, emptyView)) {
                stateContainer.addView(emptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
            emptyView.setVisibility(View.VISIBLE);
            // Same wiring as the error panel, so both retry buttons lead to the one retryListener.
            if (emptyView.getRetryBtn() != null) {
                emptyView.getRetryBtn().setOnClickListener(view -> {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                });
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares by identity and checks direct children only; a view nested deeper counts as absent,
     * and an empty container gives false.
     */
    public final boolean containsView(ViewGroup container, View view) {
        if (container.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    public static class ErrorView extends ConstraintLayout {

        public ErrorView(Context context) {
            super(context, null, 0);
            // attachToRoot is true, so the inflated views become children of this
            // ConstraintLayout.
            LayoutInflater.from(context).inflate(R.layout.common_error_view, this, true);
        }

        /**
         * Looked up by id on every call; returns null if the layout has no such id, which is why
         * setDescText checks for null.
         */
        public TextView getDescTv() {
            return findViewById(R.id.desc_tv);
        }

        public TextView getRetryBtn() {
            return findViewById(R.id.retry_btn);
        }

        public void setDescText(String text) {
            if (getDescTv() != null) {
                getDescTv().setText(text);
            }
        }
    }

    public static class EmptyView extends ConstraintLayout {
        public EmptyView(Context context) {
            super(context, null, 0);
            LayoutInflater.from(context).inflate(R.layout.common_empty_view, this, true);
        }

        public TextView getDescTv() {
            return findViewById(R.id.desc_tv);
        }

        public TextView getRetryBtn() {
            return findViewById(R.id.retry_btn);
        }

        public void setDescText(String text) {
            if (getDescTv() != null) {
                getDescTv().setText(text);
            }
        }

        /**
         * Takes a View visibility constant such as View.GONE; does nothing if the layout has no
         * retry button.
         */
        public void setRetryVisibility(int visibility) {
            if (getRetryBtn() != null) {
                getRetryBtn().setVisibility(visibility);
            }
        }
    }

    public static class LoadingView extends ConstraintLayout {
        public LoadingView(Context context) {
            super(context, null, 0);
            LayoutInflater.from(context).inflate(R.layout.common_loading_view, this, true);
        }

        public TextView getDescTv() {
            return findViewById(R.id.desc_tv);
        }

        public void setDescText(String text) {
            if (getDescTv() != null) {
                getDescTv().setText(text);
            }
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
