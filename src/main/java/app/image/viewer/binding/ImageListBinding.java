/*
 * Holds a FrameLayout root and the RecyclerView inside it. getRoot returns the root as a plain
 * View.
 */
package app.image.viewer.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ImageListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The list view; its adapter and layout manager are set by whoever uses this binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public ImageListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }
}
