/*
 * Shows the paged "consume" records. onCreateView inflates the layout and binds its loader and
 * list. onViewCreated then sets up the loading, empty and error views, builds the adapter and its
 * presenter, adds the scroll listener and starts the first load. The retry callback and the scroll
 * listener both read the presenter field when they fire.
 */
package app.userinfo.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gaming.keymap.ExtFunctionsKt;
import app.ui.binding2.LoaderRecyclerBinding;

import com.netease.android.cloudgame.commonui.view.LoaderLayout;
import com.netease.xy3dminicg.R;
import com.netease.android.cloudgame.mini.userinfo.UserInfoTimeAdapter;

public final class UserInfoTimeConsumeFragment extends Fragment {

  public LoaderRecyclerBinding binding;
  public UserInfoTimeAdapter.UserInfoTimePresenter presenter;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mini_user_info_time_consume, container, false);
    // id of the required child that is checked; reported if it is missing
    int missingId = R.id.loader_layout;
    LoaderLayout loaderLayout = (LoaderLayout) view.findViewById(missingId);
    if (loaderLayout != null) {
      // The id is switched before this lookup, so a missing list is reported by its own id rather
      // than the loader's.
      missingId = R.id.mini_user_info_time_consume_list;
      RecyclerView recyclerView = (RecyclerView) view.findViewById(missingId);
      if (recyclerView != null) {
        // The cast assumes the inflated root is a ConstraintLayout; any other root type fails here
        // with a ClassCastException.
        binding = new LoaderRecyclerBinding((ConstraintLayout) view, loaderLayout, recyclerView);
        return binding.rootView;
      }
    }
    // Reached only when a lookup returned null; missingId then holds the id of the first required
    // view that was not found.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LoaderLayout loaderLayout = binding.loaderLayout;
    // The lambda reads the presenter field only when retry fires, so it refreshes the presenter
    // assigned further down.
    loaderLayout.retryListener = () -> presenter.refresh();
    loaderLayout.loadingView = new LoaderLayout.LoadingView(requireContext());
    LoaderLayout.EmptyView emptyView = new LoaderLayout.EmptyView(requireContext());
    emptyView.setDescText(ExtFunctionsKt.getStringRes(R.string.mini_user_info_time_empty_hint));
    emptyView.setRetryVisibility(View.GONE);
    loaderLayout.emptyView = emptyView;
    loaderLayout.errorView = new LoaderLayout.ErrorView(requireContext());

    RecyclerView recyclerView = binding.recyclerView;
    UserInfoTimeAdapter adapter = new UserInfoTimeAdapter(20, requireContext());
    // The presenter is set before the scroll listener is added, since that listener calls loadMore
    // through this field.
    presenter = adapter.new UserInfoTimePresenter(binding.loaderLayout, "consume", adapter);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(null);
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    recyclerView.addOnScrollListener(
        new UserInfoTimeConsumeScrollListener(binding, adapter, this));
    presenter.attach(this);
    presenter.refresh();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
