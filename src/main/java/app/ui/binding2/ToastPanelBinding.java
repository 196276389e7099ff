/*
 * Holds final references to a large set of views in a panel whose root is typed only as View, so
 * getRoot can return it unchanged whatever its real class. The fields cover text and image slots
 * named by position (left, center, right; top, center, bottom) and the LinearLayout and
 * FrameLayout containers that group them. They also include two MiniTopToastView instances, an
 * action button, one ConstraintLayout and a second FrameLayout. Everything is set once in the
 * constructor and never reassigned, so the same view objects are reached through these fields for
 * the whole life of the binding.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.mini.MiniTopToastView;

public final class ToastPanelBinding implements ViewBinding {

  /**
   * Declared as View rather than a specific layout class, so callers that need layout-specific
   * methods on the root must cast it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AutoFontTextView tvLeftTop;

  @NonNull
  public final AutoFontTextView tvRightTop;

  @NonNull
  public final ImageView ivRightTop;

  @NonNull
  public final ImageView ivCenterTop;

  @NonNull
  public final ImageView ivLeftCenter;

  @NonNull
  public final TextView tvLeftCenter;

  /**
   * llLeftTop and the other LinearLayout fields are containers. Changing their visibility affects
   * whatever children they hold, unlike setting a single text or image field.
   */
  @NonNull
  public final LinearLayout llLeftTop;

  @NonNull
  public final TextView tvLeftBottom;

  @NonNull
  public final AutoFontTextView tvRightCenter;

  @NonNull
  public final LinearLayout llLeftCenter;

  /**
   * Numbered twins such as tvLeftCenter and tvLeftCenter2 are distinct views of the same type; the
   * suffix is the only thing telling them apart in code.
   */
  @NonNull
  public final TextView tvLeftCenter2;

  @NonNull
  public final AutoFontTextView tvRightCenter2;

  @NonNull
  public final ImageView ivCenterCenter;

  @NonNull
  public final LinearLayout llRightTop;

  @NonNull
  public final TextView tvLeftBottom2;

  @NonNull
  public final AutoFontTextView tvRightBottom;

  @NonNull
  public final FrameLayout flLeftImg;

  @NonNull
  public final TextView tvMiddleImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final LinearLayout llRightCenterFlag;

  @NonNull
  public final AutoFontTextView tvMiddleCenterImg;

  @NonNull
  public final ImageView ivMiddleTopImg;

  @NonNull
  public final AutoFontTextView tvLeftBottomImg;

  @NonNull
  public final ImageView ivLeftBottomImg;

  @NonNull
  public final LinearLayout llLeftBottom;

  @NonNull
  public final TextView tvLeftBottom3;

  /**
   * topToastV and topToastV2 share the MiniTopToastView type and differ only by name, so edits
   * must keep each reference pointing at the intended instance.
   */
  @NonNull
  public final MiniTopToastView topToastV;

  @NonNull
  public final AutoFontButton toastActionBtn;

  @NonNull
  public final MiniTopToastView topToastV2;

  /**
   * Typed as ConstraintLayout, unlike rootView, so constraint-specific calls work on it without a
   * cast.
   */
  @NonNull
  public final ConstraintLayout clAuiUnlockNotifyFullscreen;

  @NonNull
  public final LinearLayout llCenterCenterFlag;

  @NonNull
  public final FrameLayout flAuiUnlockNotifyRotateTitle;

  @NonNull
  public final ImageView ivLeftCenterFlag;

  @NonNull
  public final TextView tvCenterCenterFlag;

  @NonNull
  public final ImageView ivRightCenterFlag;

  @NonNull
  public final LinearLayout llCenterCenterFlag2;

  @NonNull
  public final AutoFontTextView tvRightCenterFlag;

  @NonNull
  public final TextView tvLeftCenterFlag2;

  @NonNull
  public final AutoFontTextView tvLeftCenterFlag;

  /**
   * Takes every view positionally in one long list. Many neighbouring parameters share a type
   * (TextView, AutoFontTextView, ImageView, LinearLayout, MiniTopToastView), so the compiler
   * cannot catch a swapped pair and the wrong view would be stored silently. Match the order
   * against these parameter names whenever the layout changes.
   */
  public ToastPanelBinding(@NonNull View rootView, @NonNull AutoFontTextView tvLeftTop,
      @NonNull AutoFontTextView tvRightTop, @NonNull ImageView ivRightTop,
      @NonNull ImageView ivCenterTop, @NonNull Space leftCenter, @NonNull ImageView ivLeftCenter,
      @NonNull TextView tvLeftCenter, @NonNull LinearLayout llLeftTop,
      @NonNull TextView tvLeftBottom, @NonNull AutoFontTextView tvRightCenter,
      @NonNull LinearLayout llLeftCenter, @NonNull TextView tvLeftCenter2,
      @NonNull AutoFontTextView tvRightCenter2, @NonNull ImageView ivCenterCenter,
      @NonNull LinearLayout llRightTop, @NonNull TextView tvLeftBottom2,
      @NonNull AutoFontTextView tvRightBottom,
      @NonNull FrameLayout flLeftImg, @NonNull TextView tvMiddleImg,
      @NonNull ImageView ivRightImg, @NonNull ImageView ivLeftImg,
      @NonNull LinearLayout llRightCenterFlag, @NonNull AutoFontTextView tvMiddleCenterImg,
      @NonNull ImageView ivMiddleTopImg, @NonNull AutoFontTextView tvLeftBottomImg,
      @NonNull ImageView ivLeftBottomImg, @NonNull LinearLayout llLeftBottom,
      @NonNull TextView tvLeftBottom3, @NonNull MiniTopToastView topToastV,
      @NonNull AutoFontButton toastActionBtn, @NonNull MiniTopToastView topToastV2,
      @NonNull ConstraintLayout clAuiUnlockNotifyFullscreen,
      @NonNull LinearLayout llCenterCenterFlag, @NonNull FrameLayout flAuiUnlockNotifyRotateTitle,
      @NonNull ImageView ivLeftCenterFlag, @NonNull ImageView ivDividerFlag,
      @NonNull Space centerSpace, @NonNull TextView tvCenterCenterFlag,
      @NonNull ImageView ivRightCenterFlag, @NonNull LinearLayout llCenterCenterFlag2,
      @NonNull AutoFontTextView tvRightCenterFlag, @NonNull TextView tvLeftCenterFlag2,
      @NonNull AutoFontTextView tvLeftCenterFlag) {
    // Each assignment copies a reference, not a view. The fields alias the same objects the caller
    // holds, so changes made through either are seen by both.
    this.rootView = rootView;
    this.tvLeftTop = tvLeftTop;
    this.tvRightTop = tvRightTop;
    this.ivRightTop = ivRightTop;
    this.ivCenterTop = ivCenterTop;
    this.ivLeftCenter = ivLeftCenter;
    this.tvLeftCenter = tvLeftCenter;
    this.llLeftTop = llLeftTop;
    this.tvLeftBottom = tvLeftBottom;
    this.tvRightCenter = tvRightCenter;
    this.llLeftCenter = llLeftCenter;
    this.tvLeftCenter2 = tvLeftCenter2;
    this.tvRightCenter2 = tvRightCenter2;
    this.ivCenterCenter = ivCenterCenter;
    this.llRightTop = llRightTop;
    this.tvLeftBottom2 = tvLeftBottom2;
    this.tvRightBottom = tvRightBottom;
    this.flLeftImg = flLeftImg;
    this.tvMiddleImg = tvMiddleImg;
    this.ivRightImg = ivRightImg;
    this.ivLeftImg = ivLeftImg;
    this.llRightCenterFlag = llRightCenterFlag;
    this.tvMiddleCenterImg = tvMiddleCenterImg;
    this.ivMiddleTopImg = ivMiddleTopImg;
    this.tvLeftBottomImg = tvLeftBottomImg;
    this.ivLeftBottomImg = ivLeftBottomImg;
    this.llLeftBottom = llLeftBottom;
    this.tvLeftBottom3 = tvLeftBottom3;
    this.topToastV = topToastV;
    this.toastActionBtn = toastActionBtn;
    this.topToastV2 = topToastV2;
    this.clAuiUnlockNotifyFullscreen = clAuiUnlockNotifyFullscreen;
    this.llCenterCenterFlag = llCenterCenterFlag;
    this.flAuiUnlockNotifyRotateTitle = flAuiUnlockNotifyRotateTitle;
    this.ivLeftCenterFlag = ivLeftCenterFlag;
    this.tvCenterCenterFlag = tvCenterCenterFlag;
    this.ivRightCenterFlag = ivRightCenterFlag;
    this.llCenterCenterFlag2 = llCenterCenterFlag2;
    this.tvRightCenterFlag = tvRightCenterFlag;
    this.tvLeftCenterFlag2 = tvLeftCenterFlag2;
    this.tvLeftCenterFlag = tvLeftCenterFlag;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the stored root as given, with no wrapping or lookup, so repeated calls yield the
    // same object.
    return rootView;
  }

}
