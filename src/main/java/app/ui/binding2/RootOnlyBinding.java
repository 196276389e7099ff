/*
 * Exposes only a ConstraintLayout root through the ViewBinding interface, for layouts where
 * callers need nothing but the root view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * getRoot returns exactly the root view given here.
   */
  public RootOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
