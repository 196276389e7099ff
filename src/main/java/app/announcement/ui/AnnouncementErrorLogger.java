/*
 * Error callback that only logs a failed announcement request, with its code and message, under
 * the UserInfoView tag; the one shared instance holds no state.
 */
package app.announcement.ui;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class AnnouncementErrorLogger implements SimpleHttp.ErrorCallback {
    public static final AnnouncementErrorLogger instance = new AnnouncementErrorLogger();

    @Override
    public final void onError(final int errorCode, final String msg) {
        NcgLog.errorObjects("UserInfoView", "getMicroAnnouncements", errorCode, msg);
    }
}
