/*
 * Keeps the award list's edge masks and paging in step with scrolling. Every scroll shows or hides
 * the top and bottom masks by whether the list can still scroll that way. Coming to rest at the
 * bottom asks the presenter for the next page.
 */
package app.userinfo.time;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gaming.keymap.ExtFunctionsKt;
import app.ui.binding2.LoaderListBinding;

import com.netease.xy3dminicg.R;
import com.netease.android.cloudgame.mini.userinfo.UserInfoTimeAdapter;

public final class UserInfoTimeObtainScrollListener extends RecyclerView.OnScrollListener {

  public final LoaderListBinding binding;
  public final UserInfoTimeObtainFragment fragment;

  public UserInfoTimeObtainScrollListener(LoaderListBinding binding,
      UserInfoTimeAdapter adapter,
      UserInfoTimeObtainFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    // Masks are looked up afresh on each scroll and ignored if absent; direction 1 means downward,
    // -1 upward.
    View viewBottom = binding.rootView.findViewById(R.id.time_history_bottom_mask);
    if (viewBottom != null) {
      ExtFunctionsKt.visibleState(viewBottom,
          recyclerView.canScrollVertically(1));
    }

    View viewTop = binding.rootView.findViewById(R.id.time_history_top_mask);
    if (viewTop != null) {
      ExtFunctionsKt.visibleState(viewTop,
          recyclerView.canScrollVertically(-1));
    }
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
      return;
    }

    // Example: the user drags to the end and releases; the state becomes IDLE, downward scrolling
    // is impossible, so loadMore is called.
    if (!recyclerView.canScrollVertically(1)) {
      fragment.presenter.loadMore();
    }
  }
}
