/*
 * Fills the action bar containers with the standard left, center and right layouts when
 * constructed, and sets the title text. The left and right parts are added only when their
 * container exists, and the center part goes through setCenterView. A global layout listener built
 * from this holder is registered on the container last, after all three parts are added.
 */
package app.zennorio.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.commonui.R;

public final class NormalActionBar extends ActionBarHolder {
  public NormalActionBar(View container) {
    super(container);
    // Inflated without a parent so it can be added with explicit wrap-content params.
    View leftView = View.inflate(container.getContext(), R.layout.normal_action_bar_left, null);
    FrameLayout leftContainer = container.findViewById(R.id.actionbar_left_container);
    if (leftContainer != null) {
      leftContainer.removeAllViews();
      leftContainer.addView(leftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
    View centerView = View.inflate(container.getContext(), R.layout.normal_action_bar_center, null);
    this.setCenterView(
            centerView,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    );
    View rightView = View.inflate(container.getContext(), R.layout.normal_action_bar_right, null);
    FrameLayout rightContainer = container.findViewById(R.id.actionbar_right_container);
    if (rightContainer != null) {
      rightContainer.removeAllViews();
      rightContainer.addView(rightView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
      container.getViewTreeObserver()
              .addOnGlobalLayoutListener(
                      new ActionBarLayoutListener(this));
  }

  public final void setTitle(CharSequence s) {
    // Needs an actionbar_title TextView in the container; a null title shows as empty text.
    View viewById = container.findViewById(R.id.actionbar_title);
    ((TextView) viewById).setText(s == null ? "" : s);
  }
}
