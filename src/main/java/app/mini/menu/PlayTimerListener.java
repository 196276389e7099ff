/*
 * Callback that fires the download controller's cellular-data reminder each time its count-up
 * timer finishes. Each finish adds cellularRemindTime to a running total in downloadRetryCount and
 * builds a top notice from cellularRemindText. In single mode, the downloadDialogShown flag lets
 * the notice appear at most once and the timer is not restarted. Otherwise, the notice is posted
 * every time and the timer is reset and started again, so reminders repeat.
 */
package app.mini.menu;

import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.common.util.CountUpHelper;
import app.gaming.notify.TopNotifier;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public class PlayTimerListener implements CountUpHelper.CountUpCallback {

    public final PlayTimer.DownloadController owner;

    public PlayTimerListener(PlayTimer.DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(int tick) {
    }

    @Override
    public void onFinish() {
        PlayTimer.DownloadController owner = this.owner;
        // The total grows by one interval per finish. With cellularRemindTime 90, two finishes
        // give 180, and the hint shows 180 / 60 + 1 = 4.
        owner.downloadRetryCount += owner.cellularRemindTime;
        // {x} in the hint becomes the elapsed time in minutes, rounded up
        String mConfirmHint = owner.cellularRemindText.replace("{x}", String.valueOf((owner.downloadRetryCount / 60) + 1));
        if (this.owner.cellularIncreaseSingle) {
            if (!this.owner.downloadDialogShown) {
                this.owner.downloadDialogShown = true;
                ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(mConfirmHint, 3000));
            }
        } else {
            ((EventBusImpl) EventBuses.global).post(new TopNotifier.TopNotice(mConfirmHint, 3000));
            CountUpHelper timer = this.owner.downloadTimer;
            // Both counters are zeroed before the restart, so the next interval begins at zero.
            timer.defaultValue = 0;
            timer.currentCount = 0;
            // The timer restarts with a 1000 ms step and cellularRemindTime as its limit, so
            // onFinish can run again.
            timer.start(1000L, this.owner.cellularRemindTime);
        }
    }
}
