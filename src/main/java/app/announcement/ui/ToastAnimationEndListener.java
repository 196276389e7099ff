/*
 * When the toast view's animation ends, calls hideAndShowNext for that view. Android also calls
 * onAnimationEnd after a cancel, so a cancel triggers it too.
 */
package app.announcement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.android.cloudgame.mini.MiniTopToastView;

public final class ToastAnimationEndListener extends AnimatorListenerAdapter {
    public final MiniTopToastView toastView;

    public ToastAnimationEndListener(MiniTopToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        MiniTopToastView.hideAndShowNext(this.toastView);
    }
}
