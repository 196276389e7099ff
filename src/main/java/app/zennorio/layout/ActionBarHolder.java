/*
 * Wraps an action bar view that holds left, center and right frame containers, and replaces or
 * hides the center and right parts by looking them up by id; barName is the same fixed string for
 * every instance.
 */
package app.zennorio.layout;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.netease.android.cloudgame.commonui.R;

public class ActionBarHolder {
  public final View container;
  public final String barName;

  public ActionBarHolder(@NonNull View container) {
    this.container = container;
    this.barName = "LeftCenterRightActionBar";
  }

  public final void setCenterView(@NonNull View view, @NonNull FrameLayout.LayoutParams params) {
    FrameLayout centerContainer = container.findViewById(R.id.actionbar_center_container);
    // Without a center container the call does nothing; otherwise any previous center view is
    // replaced, not stacked.
    if (centerContainer == null) {
      return;
    }
    centerContainer.removeAllViews();
    centerContainer.addView(view, params);
  }

  public final void setRightVisible(boolean visible) {
    FrameLayout rightContainer = container.findViewById(R.id.actionbar_right_container);
    if (rightContainer == null) {
      return;
    }
    // INVISIBLE rather than GONE keeps the right container's space in the layout.
    rightContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
