/*
 * Makes a view pulse when it gains focus. attachFocusAnimation makes the view focusable and
 * installs a FocusListener. That listener owns a FocusAnimator whose single AnimationSet grows the
 * view by 10% about its center over 300 ms, then shrinks it back over 200 ms.
 */
package app.upgrade;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class FocusAnimator {

    public static class FocusListener implements View.OnFocusChangeListener {
        public final FocusAnimator animator;
        public FocusListener() {
            animator = new FocusAnimator();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if(v != null) {
                    // The same AnimationSet is restarted on every focus gain, and losing focus
                    // starts nothing.
                    v.startAnimation(animator.animations);
                }
            }
        }
    }

    public final AnimationSet animations;

    public FocusAnimator() {
        animations = new AnimationSet(true);
        // 先放大到 1.1 倍，再缩回原大小
        ScaleAnimation zoom = new ScaleAnimation(1.f, 1.1f, 1.f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(300L);
        animations.addAnimation(zoom);
        // 0.9090909 is about 1/1.1, so 1.1 × 0.9090909 ≈ 1.0 returns the view to its original
        // size.
        ScaleAnimation restore = new ScaleAnimation(1.f, 0.9090909f, 1.f, 0.9090909f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The offset equals the zoom's 300 ms duration, so the shrink starts as the zoom ends.
        restore.setStartOffset(300L);
        restore.setDuration(200L);
        animations.addAnimation(restore);
    }

    public static void attachFocusAnimation(View v) {
        v.setFocusable(true);
        v.setOnFocusChangeListener(new FocusListener());
    }
}
