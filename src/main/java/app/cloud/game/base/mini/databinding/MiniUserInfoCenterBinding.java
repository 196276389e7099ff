/*
 * Keeps the user center screen's views as sixteen final fields filled straight from the
 * constructor, with getRoot returning the outer ConstraintLayout. Nothing is inflated or looked up
 * here. Because several arguments share a type, a swap in a caller's argument order still compiles
 * and silently binds the wrong view to a field.
 */
package app.cloud.game.base.mini.databinding;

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

/**
 * Views of mini_user_info_center, in the order the user center passes them.
 */
public final class MiniUserInfoCenterBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;
  @NonNull public final AutoFontTextView miniAccount;
  /**
   * Two flag groups, each a layout with its own label: the non-VIP pair here and the VIP pair
   * below, which also carries an expiry text. The binding itself does not choose which group is
   * visible.
   */
  @NonNull public final LinearLayout miniFlagNonVipLayout;
  @NonNull public final TextView miniFlagNonVipTv;
  @NonNull public final AutoFontTextView miniFlagVipExpire;
  @NonNull public final LinearLayout miniFlagVipLayout;
  @NonNull public final TextView miniFlagVipTv;
  /**
   * Three rows of the same LeftToRightView type; because their types match, they are the likeliest
   * to be swapped by a misordered constructor call.
   */
  @NonNull public final LeftToRightView miniGameInfo;
  @NonNull public final View miniGeneralUserCenter;
  @NonNull public final ImageView miniUserCenterIcon;
  @NonNull public final LeftToRightView miniUserFeedback;
  @NonNull public final LeftToRightView miniUserHistory;
  @NonNull public final ConstraintLayout miniUserInfo;
  @NonNull public final ImageView miniUserInfoBack;
  @NonNull public final AutoFontTextView miniUserInfoTitle;
  @NonNull public final FrameLayout miniUserTitleLayout;

  public MiniUserInfoCenterBinding(@NonNull ConstraintLayout rootView, @NonNull AutoFontTextView miniAccount,
      @NonNull LinearLayout miniFlagNonVipLayout, @NonNull TextView miniFlagNonVipTv,
      @NonNull AutoFontTextView miniFlagVipExpire, @NonNull LinearLayout miniFlagVipLayout,
      @NonNull TextView miniFlagVipTv, @NonNull LeftToRightView miniGameInfo, @NonNull View miniGeneralUserCenter,
      @NonNull ImageView miniUserCenterIcon, @NonNull LeftToRightView miniUserFeedback,
      @NonNull LeftToRightView miniUserHistory, @NonNull ConstraintLayout miniUserInfo,
      @NonNull ImageView miniUserInfoBack, @NonNull AutoFontTextView miniUserInfoTitle,
      @NonNull FrameLayout miniUserTitleLayout) {
    this.rootView = rootView;
    this.miniAccount = miniAccount;
    this.miniFlagNonVipLayout = miniFlagNonVipLayout;
    this.miniFlagNonVipTv = miniFlagNonVipTv;
    this.miniFlagVipExpire = miniFlagVipExpire;
    this.miniFlagVipLayout = miniFlagVipLayout;
    this.miniFlagVipTv = miniFlagVipTv;
    this.miniGameInfo = miniGameInfo;
    this.miniGeneralUserCenter = miniGeneralUserCenter;
    this.miniUserCenterIcon = miniUserCenterIcon;
    this.miniUserFeedback = miniUserFeedback;
    this.miniUserHistory = miniUserHistory;
    this.miniUserInfo = miniUserInfo;
    this.miniUserInfoBack = miniUserInfoBack;
    this.miniUserInfoTitle = miniUserInfoTitle;
    this.miniUserTitleLayout = miniUserTitleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
