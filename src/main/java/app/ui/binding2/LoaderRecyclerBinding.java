/*
 * Holds a ConstraintLayout root together with its LoaderLayout and RecyclerView, with the same
 * three fields and constructor shape as LoaderListBinding. The two types are still unrelated apart
 * from the ViewBinding interface.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.LoaderLayout;

public final class LoaderRecyclerBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoaderLayout loaderLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Plain assignment of the given views, with no lookup or check.
   */
  public LoaderRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoaderLayout loaderLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loaderLayout = loaderLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
