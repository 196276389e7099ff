/*
 * Collects the views of a ConstraintLayout-rooted panel: a title, a time-choice row with tip and
 * auto-choice texts, a price-tip row, three LeftToRightView instances, a marker view and two
 * images. Every field is final and assigned once in the constructor, so the binding is a fixed map
 * from names to views for the life of the object. getRoot returns the constraint root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.zennorio.mini.view.LeftToRightView;

public final class LeftToRightPanelBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AutoFontTextView titleTv;

  @NonNull
  public final LinearLayout chooseTimeLayout;

  @NonNull
  public final TextView chooseTimeTipTv;

  @NonNull
  public final AutoFontTextView autoChooseTimeTv;

  @NonNull
  public final LinearLayout priceTipLayout;

  @NonNull
  public final TextView priceTipTv;

  @NonNull
  public final LeftToRightView chooseTimeV;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lastSelectShowV2;

  @NonNull
  public final ImageView chooseTimeIv;

  @NonNull
  public final LeftToRightView priceTipV;

  @NonNull
  public final LeftToRightView consumeV;

  @NonNull
  public final ImageView fiveIv;

  /**
   * Arguments must follow the declared order. Several share a type (three LeftToRightView, three
   * AutoFontTextView, two LinearLayout, two ImageView), so a swapped pair still compiles and
   * silently binds the wrong view to a field.
   */
  public LeftToRightPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoFontTextView titleTv, @NonNull LinearLayout chooseTimeLayout,
      @NonNull TextView chooseTimeTipTv, @NonNull AutoFontTextView autoChooseTimeTv,
      @NonNull LinearLayout priceTipLayout, @NonNull TextView priceTipTv,
      @NonNull LeftToRightView chooseTimeV, @NonNull View lastSelectShowV2,
      @NonNull ImageView chooseTimeIv, @NonNull LeftToRightView priceTipV,
      @NonNull LeftToRightView consumeV, @NonNull ConstraintLayout leaderboardNextLayout,
      @NonNull ImageView fiveIv, @NonNull AutoFontTextView totalTv,
      @NonNull FrameLayout stubBase) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.chooseTimeLayout = chooseTimeLayout;
    this.chooseTimeTipTv = chooseTimeTipTv;
    this.autoChooseTimeTv = autoChooseTimeTv;
    this.priceTipLayout = priceTipLayout;
    this.priceTipTv = priceTipTv;
    this.chooseTimeV = chooseTimeV;
    this.lastSelectShowV2 = lastSelectShowV2;
    this.chooseTimeIv = chooseTimeIv;
    this.priceTipV = priceTipV;
    this.consumeV = consumeV;
    this.fiveIv = fiveIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
