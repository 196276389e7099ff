package pay.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.zennorio.commonui.view.FlowLayout;
import com.netease.android.cloudgame.commonui.view.MultiTabView;

/**
 * The constructor receives sixteen views but keeps five: root, background image, monthly price
 * text, tab view and recent tag. Titles, tab rows, effective-time texts, the flow layout and the
 * user-type tags are not reachable through this binding.
 */
public final class RechargeDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AutoFontTextView monthlyPriceText;

  @NonNull
  public final MultiTabView tabView;

  @NonNull
  public final ImageView recentTag;

  public RechargeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backgroundImage, @NonNull ConstraintLayout contentLayout,
      @NonNull AutoFontTextView titleText, @NonNull LinearLayout monthlyTabView,
      @NonNull AutoFontTextView monthlyHorizontalText, @NonNull LinearLayout effectiveTabView,
      @NonNull TextView effectiveNowText, @NonNull TextView effectiveMonthlyText,
      @NonNull FlowLayout flowLayout, @NonNull AutoFontTextView monthlyPriceText,
      @NonNull ImageView privilegeIcon, @NonNull MultiTabView tabView,
      @NonNull ImageView basicUserTag, @NonNull ImageView memberUserTag,
      @NonNull ImageView recentTag) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.monthlyPriceText = monthlyPriceText;
    this.tabView = tabView;
    this.recentTag = recentTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
