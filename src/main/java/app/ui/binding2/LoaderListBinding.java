/*
 * Pairs a LoaderLayout with a RecyclerView under a ConstraintLayout root, exposing both as final
 * fields and the root through getRoot.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.LoaderLayout;

public final class LoaderListBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoaderLayout loaderLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only stores the three references. Setting the list's adapter and any LoaderLayout state is
   * left to whoever holds this binding.
   */
  public LoaderListBinding(@NonNull ConstraintLayout rootView,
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
