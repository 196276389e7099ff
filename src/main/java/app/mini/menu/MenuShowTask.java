package app.mini.menu;

import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.platform.misc.ActionCallback;

/**
 * When this callback fires, the owning controller starts the download as a user click.
 */
public final class MenuShowTask implements ActionCallback {

    public final PlayTimer.DownloadController owner;

    public MenuShowTask(PlayTimer.DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void call() {
        this.owner.startDownload(true);
    }
}
