/*
 * Starts the given toast view's fadeAnimator whenever it is run, so the start can be posted to run
 * later.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.mini.MiniTopToastView;

public final class ToastStartRunnable implements Runnable {
    public final MiniTopToastView toastView;

    public ToastStartRunnable(MiniTopToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public final void run() {
        this.toastView.fadeAnimator.start();
    }
}
