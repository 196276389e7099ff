/*
 * Bundles the title, subtitle and content text views of a ConstraintLayout-rooted layout with that
 * root. getRoot returns the root so the whole layout can be attached as one view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class FourTextBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AutoFontTextView titleTv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final AutoFontTextView contentTv;

  /**
   * Pure assignment: the views must already be inflated and found by the caller.
   */
  public FourTextBinding(@NonNull ConstraintLayout rootView, @NonNull AutoFontTextView titleTv,
      @NonNull TextView subTitleTv, @NonNull AutoFontTextView contentTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.subTitleTv = subTitleTv;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
