/*
 * Shows one banner at a time with a message and a button, and queues any request that arrives
 * while a banner is already visible. showToast fills the text and the button, then posts
 * hideRunnable on the view's Handler unless the close delay is Integer.MAX_VALUE. The button
 * cancels a running alpha fade and calls hideAndShowNext, which hides the view, drops the pending
 * hide and shows the oldest queued config. Visibility is the shared state that decides between
 * showing and queuing, so a banner must become GONE before the next one can appear.
 */
package com.netease.android.cloudgame.mini;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;

import dialog.data.DialogConfig;
import app.ui.binding2.ButtonRowBinding;
import app.announcement.ui.ToastAnimationEndListener;
import app.announcement.ui.ToastStartRunnable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;

public final class MiniTopToastView extends FrameLayout {

    public final ButtonRowBinding binding;
    public final Handler handler;
    public Runnable hideRunnable;
    public final ObjectAnimator fadeAnimator;
    /**
     * FIFO of configs waiting while a banner is visible; showToast offers to it and
     * hideAndShowNext polls one at a time.
     */
    public final LinkedList<DialogConfig> queue;

    public MiniTopToastView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.mini_top_toast, this, false);
        addView(view);
        LinearLayout rootLayout = (LinearLayout) view;
        int viewId = R.id.mini_top_toast_btn;
        AutoFontButton button = (AutoFontButton) view.findViewById(viewId);
        if (button != null) {
            viewId = R.id.mini_top_toast_text;
            TextView textView = (TextView) view.findViewById(viewId);
            if (textView != null) {
                ButtonRowBinding toastBinding = new ButtonRowBinding((LinearLayout) view, rootLayout, button, textView);
                Intrinsics.checkNotNullExpressionValue(toastBinding, "MiniTopToastBinding.infl\u2026rom(context), this, true)");
                this.binding = toastBinding;
                this.queue = new LinkedList<DialogConfig>();
                // Fades the whole view from opaque to transparent over one second. showToast
                // resets alpha to 1, so a view left faded is opaque again when reused.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0F, 0.0F);
                animator.setDuration(1000L);
                animator.addListener(new ToastAnimationEndListener(this));
                this.fadeAnimator = animator;
                this.hideRunnable = new ToastStartRunnable(this);
                // The no-argument Handler binds to the Looper of the constructing thread, so
                // hideRunnable runs on the thread that created the view.
                this.handler = new Handler();
                return;
            }
        }
        // Reached when either child is missing. viewId then holds the ID that failed, so the
        // message names the first missing view.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showToast(DialogConfig config) {
        // While a banner is shown, the new config waits in the queue instead of replacing the
        // current text.
        if (this.getVisibility() == View.VISIBLE) {
            this.queue.offer(config);
        } else {
            // Drops a hide still pending from an earlier banner so it cannot cut this one short.
            this.handler.removeCallbacks(this.hideRunnable);
            if (this.getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
                this.setAlpha(1.0F);
            }

            TextView messageView = this.binding.orientationChoiceTv;
            Intrinsics.checkNotNullExpressionValue(messageView, "binding.miniTopToastText");
            messageView.setText((CharSequence)config.message);
            Button actionButton = this.binding.stopBtn;
            Intrinsics.checkNotNullExpressionValue(actionButton, "binding.miniTopToastBtn");
            actionButton.setText((CharSequence)config.buttonText);
            this.binding.stopBtn.setOnClickListener((OnClickListener)(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ObjectAnimator animator = MiniTopToastView.this.fadeAnimator;
                    Intrinsics.checkNotNullExpressionValue(animator, "animator");
                    // Cancelling a running fade first keeps it from continuing on a view that
                    // hideAndShowNext is about to hide or refill.
                    if (animator.isRunning()) {
                        MiniTopToastView.this.fadeAnimator.cancel();
                    }

                    MiniTopToastView.hideAndShowNext(MiniTopToastView.this);
                }
            }));
            // Integer.MAX_VALUE means the banner stays until the button is tapped; any smaller
            // value such as 3000 posts the hide after that many milliseconds.
            if (config.autoCloseMillis < Integer.MAX_VALUE) {
                this.handler.postDelayed(this.hideRunnable, (long)config.autoCloseMillis);
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObjectAnimator animator = this.fadeAnimator;
        Intrinsics.checkNotNullExpressionValue(animator, "animator");
        if (animator.isRunning()) {
            this.fadeAnimator.cancel();
        }

        // A null token clears every pending callback and message on this handler, including
        // hideRunnable, so none of them fires after the view leaves the window.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    /**
     * Setting GONE before polling matters: showToast displays a config only when the view is not
     * visible, so the next queued one is shown at once instead of being queued again.
     */
    public static final void hideAndShowNext(MiniTopToastView toastView) {
        toastView.setVisibility(View.GONE);
        toastView.handler.removeCallbacks(toastView.hideRunnable);
        DialogConfig next = (DialogConfig)toastView.queue.poll();
        if (next != null) {
            toastView.showToast(next);
        }

    }

}
