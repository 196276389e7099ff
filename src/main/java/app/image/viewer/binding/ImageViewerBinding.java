/*
 * Holds the viewer's FrameLayout root, a view used for the empty state and a CustomViewPager.
 * getRoot returns the frame.
 */
package app.image.viewer.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.CustomViewPager;

public final class ImageViewerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Kept as a plain View, so any view type from the layout can fill this slot.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final CustomViewPager viewPager;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public ImageViewerBinding(@NonNull FrameLayout rootView,
      @NonNull View emptyView, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.viewPager = viewPager;
  }
}
