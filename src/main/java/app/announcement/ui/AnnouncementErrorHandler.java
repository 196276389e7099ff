/*
 * Error callback for a next-page announcement request: it clears the presenter's loading flag, so
 * reaching the bottom of the list again can retry, and shows msg in an error toast.
 */
package app.announcement.ui;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

public final class AnnouncementErrorHandler implements SimpleHttp.ErrorCallback {

    public final AnnouncementPresenter presenter;

    @Override
    public final void onError(final int errorCode, final String msg) {
        this.presenter.loading = false;
        ExtFunctionsKt.showErrorToastText(msg);
    }

    public AnnouncementErrorHandler(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }
}
