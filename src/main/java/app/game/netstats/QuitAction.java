package app.game.netstats;

import android.app.Activity;

/**
 * Runs once the session has released control: the game screen closes.
 */
public final class QuitAction implements Runnable {
    public final Activity activity;

    public QuitAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
