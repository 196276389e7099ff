/*
 * Runs an indicator update once, after the next layout pass: the first layout change unregisters
 * this listener and hands the stored position and offset to the history fragment's
 * updateIndicator.
 */
package app.userinfo.time;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.mini.userinfo.UserInfoTimeHistoryFragment;

public final class HistoryLayoutRestoreListener implements View.OnLayoutChangeListener {

  public final UserInfoTimeHistoryFragment fragment;
  public final ConstraintLayout layout;
  public final int position;
  public final float offset;

  public HistoryLayoutRestoreListener(UserInfoTimeHistoryFragment fragment,
      ConstraintLayout layout, int position, float offset) {

    this.fragment = fragment;
    this.layout = layout;
    this.position = position;
    this.offset = offset;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    // Removal goes through the stored layout, so this listener must be registered on that same
    // layout to fire only once.
    layout.removeOnLayoutChangeListener(this);
    fragment.updateIndicator(position, offset);
  }
}
