/*
 * Listener for every snap-to-edge animation: when it ends it moves the handler from ANIM to IDLE
 * and, if the ball still exists, schedules autoDock after idleDelayMs (3 s by default).
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

public class FloatingHandlerIdleListener extends AnimatorListenerAdapter {

    @NonNull
    public final BallView.FloatingHandler handler;


    public FloatingHandlerIdleListener(@NonNull BallView.FloatingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 吸附动画结束后延迟自动收起
        if (BallView.FloatingHandler.BallStatus.ANIM.equals(handler.status)) {
            // Reached only when status is still ANIM; if release or another path changed it during
            // the animation, nothing is scheduled.
            handler.status = BallView.FloatingHandler.BallStatus.IDLE;
            if (handler.ballView != null) {
                // Cancelling the old callback first keeps at most one dock pending.
                if (handler.delayedDockRunnable != null) {
                    handler.ballView.removeCallbacks(handler.delayedDockRunnable);
                }

                handler.delayedDockRunnable = handler::autoDock;
                handler.ballView.postDelayed(handler.delayedDockRunnable, handler.idleDelayMs);
            }
        }
    }

}
