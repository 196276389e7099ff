/*
 * Animator listener whose end callback does nothing; the PlayTimer given to the constructor is not
 * stored.
 */
package app.mini.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.cloud.game.base.gaming.view.menu.PlayTimer;

public class AnimationEndAdapter extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {}
    public AnimationEndAdapter(PlayTimer playTimer) {
        super();
    }
}
