/*
 * Success callback for an announcement page request: it adds every returned id to the presenter's
 * dataSource readKeys, appends the new items after those already listed, and then advances the
 * paging state.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.presenter.AbstractListDataPresenter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AnnouncementListCallback<T> implements SimpleHttp.SuccessCallback {

    public final AnnouncementPresenter presenter;

    public AnnouncementListCallback(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final Object result) {
        MicroAnnouncements announcements = (MicroAnnouncements) result;
        final List<MicroAnnouncements.Announcement> items = announcements.getItems();
        if (items != null) {
            final Set<String> readKeys = this.presenter.dataSource.readKeys;
            // A null id is stored as an empty string so every item yields one key; adding to a set
            // keeps repeated ids once.
            final ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            final Iterator<MicroAnnouncements.Announcement> iterator = items.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next().id;
                if (id == null) {
                    id = "";
                }
                ids.add(id);
            }
            readKeys.addAll(ids);
            final AbstractListDataPresenter listPresenter = this.presenter;
            // A new list holding the old rows followed by the new ones is passed to setDataList
            // instead of changing the current list in place.
            final ArrayList merged = new ArrayList<>(this.presenter.getDataList());
            merged.addAll(items);
            listPresenter.setDataList(merged);
        }

        // Runs even when items is null, so the page counter still advances and loading is cleared.
        // Example: a total of 45 with 40 rows loaded leaves hasMore true; at 45 rows it turns
        // false.
        final AnnouncementPresenter presenter = this.presenter;
        presenter.pageIndex++;
        presenter.loading = false;
        presenter.hasMore = announcements.getTotal() > this.presenter.getDataList().size();
    }
}
