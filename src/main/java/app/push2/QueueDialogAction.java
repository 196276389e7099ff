/*
 * Click handler for the buttons QueueCountdownTask puts on the expired queue dialog, with the
 * behavior picked by an action code. Code 0 only dismisses the dialog. Code 1 reopens the ticket
 * dialog for the same game code and region on a suitable activity, then dismisses. owner must be a
 * QueueCountdownTask, because both cases cast it.
 */
package app.push2;

import android.app.Activity;
import android.view.View;

import com.netease.android.cloud.push.PushActivity;

import app.service.ServiceLocator;
import app.session.model.QueueIndex;
import app.service.api.TicketService;
import app.lifecycle.ActivityLifecycleTracker;

import java.util.Objects;

// 实现推送队列提醒弹窗 按钮行为
public final class QueueDialogAction implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public QueueDialogAction(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((QueueCountdownTask) owner).dialog.dismiss();
                break;
            case 1:
                Activity topActivity = null;
                PushActivity current = ((QueueCountdownTask) owner).activity;
                if (current != null) {
                    // 取记录中排在当前页面之前的 Activity
                    Activity previous = null;
                    // The loop walks the tracker's keys in the map's iteration order while
                    // remembering the previous key; when it reaches the push activity, the key
                    // before it becomes the host, e.g. keys Home, Game, Push give Game.
                    for (Activity candidate : ActivityLifecycleTracker.createdActivities.keySet()) {
                        if (Objects.equals(candidate, current)) {
                            topActivity = previous;
                            break;
                        }
                        previous = candidate;
                    }
                }
                // This falls back to the push activity itself when it comes first in the map, is
                // not found, or nothing was chosen.
                if (topActivity == null) {
                    topActivity = ((QueueCountdownTask) owner).activity;
                }
                QueueIndex index = new QueueIndex();
                int pIndex = ((QueueCountdownTask) owner).queueSuccess.pIndex;
                // Only a positive pIndex is copied; zero or a negative value leaves the QueueIndex
                // at its default.
                if (pIndex > 0) {
                    index.queuePIndex = pIndex;
                }
                ServiceLocator.get(TicketService.class)
                    .showTicketDialog(topActivity, ((QueueCountdownTask) owner).queueSuccess.gameCode, ((QueueCountdownTask) owner).queueSuccess.region,
                        index);
                ((QueueCountdownTask) owner).dialog.dismiss();
                break;
            default:
                throw null;
        }
    }
}
