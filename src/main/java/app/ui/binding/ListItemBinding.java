/*
 * Holds direct references to a list item's root view and its action, icon, subtitle and title
 * views, so callers reach them without repeated lookups; getRoot returns that same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
  @NonNull @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public final View root;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Stores each view exactly as passed; nothing is looked up here, so the caller supplies every
   * view already found.
   */
  public ListItemBinding(@NonNull View root, @NonNull TextView actionView,
      @NonNull ImageView iconView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.root = root;
    this.actionView = actionView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

}
