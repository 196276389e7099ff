/*
 * Handles a failed announcement request by clearing the presenter's loading flag and showing the
 * error message as a toast; the numeric error code is ignored.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import app.gaming.keymap.ExtFunctionsKt;

public final class AnnouncementErrorHandler2 implements SimpleHttp.ErrorCallback {
    public final AnnouncementPresenter presenter;

    @Override
    public final void onError(int i, String str) {
        this.presenter.loading = false;
        ExtFunctionsKt.showErrorToastText(str);
    }

    public AnnouncementErrorHandler2(AnnouncementPresenter announcementServiceImpl) {
        this.presenter = announcementServiceImpl;
    }
}
