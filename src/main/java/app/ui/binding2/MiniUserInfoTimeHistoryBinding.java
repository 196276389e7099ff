/*
 * View binding for the time-history screen. inflate inflates the layout and picks out its root.
 * The private constructor then resolves each child by id into final fields, and getRoot returns
 * that root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.xy3dminicg.R;

/**
 * Views of mini_user_info_time_history: the back button, title, the two tabs with their
 * indicator, and the pager.
 */
public final class MiniUserInfoTimeHistoryBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final View miniUserInfoBack;
  @NonNull
  public final TextView miniUserInfoTitle;
  @NonNull
  public final TextView miniUserInfoTimeObtain;
  @NonNull
  public final TextView miniUserInfoTimeConsume;
  @NonNull
  public final View indicator;
  @NonNull
  public final ViewPager miniUserInfoTimeVp;

  private MiniUserInfoTimeHistoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.miniUserInfoBack = rootView.findViewById(R.id.mini_user_info_back);
    this.miniUserInfoTitle = rootView.findViewById(R.id.mini_user_info_title);
    this.miniUserInfoTimeObtain = rootView.findViewById(R.id.mini_user_info_time_obtain);
    this.miniUserInfoTimeConsume = rootView.findViewById(R.id.mini_user_info_time_consume);
    this.indicator = rootView.findViewById(R.id.indicator);
    this.miniUserInfoTimeVp = rootView.findViewById(R.id.mini_user_info_time_vp);
  }

  @NonNull
  public static MiniUserInfoTimeHistoryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mini_user_info_time_history, parent, attachToParent);
    // When attached, inflate returns the parent, so the root is taken as the parent's last child,
    // where the inflater just added it. For example, a parent with 2 children gets the new layout
    // at index 2, and getChildCount() - 1 gives 2. When not attached, the returned view is the
    // root. Attaching requires a non-null parent, and the root must be a ConstraintLayout.
    return new MiniUserInfoTimeHistoryBinding((ConstraintLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
