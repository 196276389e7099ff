/*
 * Gives typed access to a ConstraintLayout-rooted layout that holds a constraint Group, an arrow
 * icon, three stacked texts, and two bottom texts around a bottom image. A Group applies its
 * visibility to the views it references, so toggling group can show or hide several views at once.
 * Which views those are is set in the layout, not in this class.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class GroupTextBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView arrowIconIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final AutoFontTextView leftBottomTv;

  @NonNull
  public final ImageView bottomIv;

  @NonNull
  public final AutoFontTextView middleRightBottomTv;

  /**
   * Assigns the passed views straight to fields with no lookups. Each field is exactly the object
   * the caller supplied, and it stays fixed because every field is final.
   */
  public GroupTextBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull View divider, @NonNull ImageView arrowIconIv, @NonNull TextView titleTv,
      @NonNull TextView subTitleTv, @NonNull TextView contentTv,
      @NonNull AutoFontTextView leftBottomTv, @NonNull ImageView bottomIv,
      @NonNull AutoFontTextView middleRightBottomTv, @NonNull FrameLayout squareImg) {
    this.rootView = rootView;
    this.group = group;
    this.arrowIconIv = arrowIconIv;
    this.titleTv = titleTv;
    this.subTitleTv = subTitleTv;
    this.contentTv = contentTv;
    this.leftBottomTv = leftBottomTv;
    this.bottomIv = bottomIv;
    this.middleRightBottomTv = middleRightBottomTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
