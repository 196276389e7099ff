/*
 * Presenter for an announcement list that gives its base class the rules for comparing rows. Two
 * rows are the same item when both announcements carry the same non-null id. Their contents match
 * only when the two objects are equal. The dialog and the enabled flag are kept in public fields.
 */
package com.netease.android.cloudgame.mini;

import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import app.announcement.ui.AnnouncementAdapter;
import app.announcement.ui.AnnouncementDialog;

import kotlin.jvm.internal.Intrinsics;

public final class AnnouncementPresenter extends RefreshLoadListDataPresenter {
    public final AnnouncementDialog dataSource;
    public boolean enabled;

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameAnnouncement((MicroAnnouncements.Announcement) oldItem, (MicroAnnouncements.Announcement) newItem);
    }

    public AnnouncementPresenter(AnnouncementDialog dataSrc, boolean enabled, AnnouncementAdapter adapter) {
        super(adapter);
        // super(adapter) has already run by this point, so a null adapter is rejected only after
        // the base constructor has seen it.
        if (adapter == null) {
            Intrinsics.checkNotNullParameter(null, "adapter");
            throw null;
        }
        this.dataSource = dataSrc;
        this.enabled = enabled;
    }

    /**
     * Gives false when the old item or its id is null, so announcements without an id never count
     * as the same row. A null new item compares as a null id, which also gives false.
     */
    public boolean isSameAnnouncement(MicroAnnouncements.Announcement oldItem, MicroAnnouncements.Announcement newItem) {
        return (oldItem != null ? oldItem.id : null) != null && Intrinsics.areEqual(oldItem.id, newItem != null ? newItem.id : null);
    }

    /**
     * Announcement has no equals, so contents match only for the same object: an announcement
     * loaded again, changed or not, is seen as changed and its row is rebound.
     */
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public final int pageSize = 20;
    public int loadState;
    public int pageIndex;
    public boolean hasMore;
    public boolean loading;
}
