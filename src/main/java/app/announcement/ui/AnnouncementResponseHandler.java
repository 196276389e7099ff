/*
 * Merges one page of announcements into the presenter. It records every item id in the data
 * source's read-key set, appends the page to a copy of the current list, picks one announcement to
 * show and updates the paging flags. While the presenter's enabled flag is set, the pick is the
 * first auto-popup item the current user has not read, and the flag is then cleared. Otherwise the
 * pick falls back to the first item of the whole list.
 */
package app.announcement.ui;

import app.zennorio.config.UserCenterPrefs;
import app.session.SessionManager;
import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.presenter.AbstractListDataPresenter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AnnouncementResponseHandler<T> implements SimpleHttp.SuccessCallback {
    public final AnnouncementPresenter presenter;

    @Override
    public void onSuccess(Object obj) {
        MicroAnnouncements announcements = (MicroAnnouncements) obj;
        MicroAnnouncements.Announcement additionalData = null;
        // A null response ends the call with an exception before any presenter state changes.
        if (announcements == null) {
            Intrinsics.checkNotNullParameter(null, "announcements");
            throw null;
        }
        List<MicroAnnouncements.Announcement> items = announcements.getItems();
        boolean hasMore = true;
        // With a null item list, the list and popup steps are skipped, but the load and paging
        // flags below are still reset.
        if (items != null) {
            Set set = this.presenter.dataSource.readKeys;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator<MicroAnnouncements.Announcement> it2 = items.iterator();
            while (it2.hasNext()) {
                String id = it2.next().id;
                // A null id is stored as the empty string, so all id-less items share one key in
                // the set.
                if (id == null) {
                    id = "";
                }
                arrayList.add(id);
            }
            set.addAll(arrayList);
            AbstractListDataPresenter announcementServiceImpl = this.presenter;
            // The page is appended to a fresh copy and handed back through setDataList, so earlier
            // pages stay in front and the old list object is not changed.
            ArrayList arrayList3 = new ArrayList(this.presenter.getDataList());
            arrayList3.addAll(items);
            announcementServiceImpl.setDataList(arrayList3);
            AnnouncementPresenter announcementServiceImpl2 = this.presenter;

            // On the first load, pick the first auto-popup announcement the current user hasn't read yet
            if (announcementServiceImpl2.enabled) {
                Object obj2;
                Iterator<MicroAnnouncements.Announcement> it3 = announcementServiceImpl2.getDataList().iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        obj2 = null;
                        break;
                    }
                    Object next = it3.next();
                    MicroAnnouncements.Announcement item = (MicroAnnouncements.Announcement) next;
                    boolean z = false;
                    if (item.autoPopupSwitch) {
                        String announcementId = item.id;
                        SessionManager accountPrefUtil = SessionManager.getInstance();
                        Intrinsics.checkNotNullExpressionValue(accountPrefUtil, "SessionManager.getInstance()");
                        String userId = accountPrefUtil.getUid();
                        boolean hasRead;
                        if (announcementId != null) {
                            // For user 42 and announcement a7 the key is
                            // KEY_MINI_ANNO_HAS_READ_42_a7. An absent key reads as unread, and an
                            // item with a null id skips the lookup and also counts as unread.
                            String key = "KEY_MINI_ANNO_HAS_READ_" + userId + "_" + announcementId;
                            if (key == null) {
                                Intrinsics.checkNotNullParameter(null, "key");
                                throw null;
                            }
                            hasRead = UserCenterPrefs.prefs.getBoolean(key, false);
                        } else {
                            hasRead = false;
                        }
                        if (!hasRead) {
                            z = true;
                        }
                    }
                    if (z) {
                        obj2 = next;
                        break;
                    }
                }
                additionalData = (MicroAnnouncements.Announcement) obj2;
                // Cleared even when nothing matched, so later pages never repeat this search.
                this.presenter.enabled = false;
            }
            // The fallback reads the whole list, so on a later page it picks the first item of the
            // first page again, not one from the new page.
            if (additionalData == null && (!items.isEmpty())) {
                additionalData = (MicroAnnouncements.Announcement) this.presenter.getDataList().get(0);
            }
            if (additionalData != null) {
                this.presenter.dataSource.showAnnouncement(additionalData, true);
            }
        }
        AnnouncementPresenter announcementServiceImpl3 = this.presenter;
        announcementServiceImpl3.loadState = 0;
        announcementServiceImpl3.loading = false;
        // With a page size of 20, a total of 20 gives no more pages and a total of 21 gives more.
        announcementServiceImpl3.hasMore = announcements.getTotal() <= this.presenter.pageSize ? false : hasMore;
    }

    public AnnouncementResponseHandler(AnnouncementPresenter announcementServiceImpl) {
        this.presenter = announcementServiceImpl;
    }
}
