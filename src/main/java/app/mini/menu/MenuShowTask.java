package app.mini.menu;

import app.platform.misc.ActionCallback;

/**
 * When this callback fires, it shows the owning controller with show(true).
 */
public final class MenuShowTask implements ActionCallback {

    public final PlayTimer.DownloadController owner;

    public MenuShowTask(PlayTimer.DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void call() {
        this.owner.show(true);
    }
}
