/*
 * View binding for the recharge dialog. inflate builds pay_recharge_dialog, optionally adds it to
 * a parent, and returns a binding whose final fields hold the background image, monthly price
 * text, tab view and recent tag. Three more views are set on mutable fields after construction, so
 * they are filled only on bindings made by inflate.
 */
package pay.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.FlowLayout;
import com.netease.android.cloudgame.commonui.view.MultiTabView;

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

  /** Set by inflate: the close button, the account text and the VIP tag. */
  public ImageView closeBtn;

  public TextView phoneTv;

  public ImageView vipTagIv;

  /**
   * Sixteen views arrive by position, in the same order inflate looks them up, and each must go in
   * its own slot.
   */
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

  @NonNull
  public static RechargeDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent supplies only layout
    // parameters; the root is added by hand when attachToParent is true and parent is non-null.
    // For example, inflate(inflater, container, true) adds the root to container, while
    // inflate(inflater, null, true) returns a detached root without error.
    View root = inflater.inflate(com.netease.xy3dminicg.R.layout.pay_recharge_dialog, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // Each lookup result goes to the constructor as it is; pay_recharge_header supplies the
    // FlowLayout argument, and a root that is not a FrameLayout fails the cast.
    RechargeDialogBinding binding = new RechargeDialogBinding((FrameLayout) root,
        (AppCompatImageView) root.findViewById(com.netease.xy3dminicg.R.id.background_iv),
        (ConstraintLayout) root.findViewById(com.netease.xy3dminicg.R.id.content_layout),
        (AutoFontTextView) root.findViewById(com.netease.xy3dminicg.R.id.title_tv),
        (LinearLayout) root.findViewById(com.netease.xy3dminicg.R.id.monthly_tab_layout),
        (AutoFontTextView) root.findViewById(com.netease.xy3dminicg.R.id.monthly_horizontal_tv),
        (LinearLayout) root.findViewById(com.netease.xy3dminicg.R.id.effective_tab_layout),
        (TextView) root.findViewById(com.netease.xy3dminicg.R.id.effective_now_tv),
        (TextView) root.findViewById(com.netease.xy3dminicg.R.id.effective_monthly_tv),
        (FlowLayout) root.findViewById(com.netease.xy3dminicg.R.id.pay_recharge_header),
        (AutoFontTextView) root.findViewById(com.netease.xy3dminicg.R.id.monthly_price_tv),
        (ImageView) root.findViewById(com.netease.xy3dminicg.R.id.privilege_iv),
        (MultiTabView) root.findViewById(com.netease.xy3dminicg.R.id.tab_view),
        (ImageView) root.findViewById(com.netease.xy3dminicg.R.id.basic_user_tag),
        (ImageView) root.findViewById(com.netease.xy3dminicg.R.id.member_user_tag),
        (ImageView) root.findViewById(com.netease.xy3dminicg.R.id.recent_tag));
    // These three are set after construction because the constructor has no slots for them; the
    // lookups search from root, so adding root to parent first does not change what they find.
    binding.closeBtn = root.findViewById(com.netease.xy3dminicg.R.id.close_btn);
    binding.phoneTv = root.findViewById(com.netease.xy3dminicg.R.id.phone_tv);
    binding.vipTagIv = root.findViewById(com.netease.xy3dminicg.R.id.vip_tag_iv);
    return binding;
  }
}
