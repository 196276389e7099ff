/*
 * Scroll listener for the announcement list with two jobs. When scrolling comes to rest at the
 * very bottom it requests the next page of 20 items, and on every scroll it shows the top and
 * bottom fade masks only while more rows lie past that edge.
 */
package app.announcement.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.service.ServiceLocator;
import app.service.api.LoginService;

public final class AnnouncementScrollListener extends RecyclerView.OnScrollListener {

  public final AnnouncementPresenter presenter;

  public final View topMask;

  public final View bottomMask;

  public final AnnouncementDialog dialog;

  @Override
  public void onScrollStateChanged(RecyclerView view, int newState) {
    // Loads the next page once the list rests at its bottom
    if (newState == 0 && !view.canScrollVertically(1)) {
      AnnouncementPresenter presenter = this.presenter;
      // Claiming loading here keeps repeated idle events at the bottom from sending duplicate
      // requests before the reply arrives; hasMore is set by the success callback.
      if (presenter.hasMore && !presenter.loading) {
        presenter.loading = true;

        // Asks for the page after the last one received: the success callback advances pageIndex,
        // while the error callback only clears loading, so the same page is tried again on the
        // next stop at the bottom.
        SimpleHttp.getApi().getMicroAnnouncements(MicroAnnouncements.class, ServiceLocator.get(LoginService.class).getConfig(
                ConfigKey.GAME_ID),
            presenter.pageIndex + 1,
            20,
            new AnnouncementListCallback<>(presenter),
            new AnnouncementErrorHandler(presenter));
      }
    }
  }

  public AnnouncementScrollListener(AnnouncementPresenter presenter, View topMask, View bottomMask, AnnouncementDialog dialog) {
    this.presenter = presenter;
    this.topMask = topMask;
    this.bottomMask = bottomMask;
    this.dialog = dialog;
  }

  @Override
  public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
    // True while rows are hidden above the first visible one; the top mask follows it.
    if (recyclerView.canScrollVertically(-1)) {
      final View topMask = this.topMask;
      if (topMask != null) {
        topMask.setVisibility(View.VISIBLE);
      }
    } else {
      final View topMask = this.topMask;
      if (topMask != null) {
        topMask.setVisibility(View.GONE);
      }
    }

    // Reads the list through the dialog's binding rather than the argument; in onViewCreated this
    // listener is added only to that same list.
    if (AnnouncementDialog.getDialogBinding(dialog).annoItemList.canScrollVertically(1)) {
      final View bottomMask = this.bottomMask;
      if (bottomMask != null) {
        bottomMask.setVisibility(View.VISIBLE);
      }
    } else {
      final View bottomMask = this.bottomMask;
      if (bottomMask != null) {
        bottomMask.setVisibility(View.GONE);
      }
    }
  }
}
