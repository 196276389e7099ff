/*
 * Holds a FrameLayout root and the CustomViewPager inside it. getRoot returns the frame as a plain
 * View for whoever inflates the pager layout.
 */
package app.image.viewer.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.CustomViewPager;

public final class ImageViewerPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomViewPager viewPager;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public ImageViewerPagerBinding(@NonNull FrameLayout rootView,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }
}
