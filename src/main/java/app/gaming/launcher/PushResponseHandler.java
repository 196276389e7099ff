/*
 * Listens to push events and shows a queue result dialog for an activity that is waiting on a
 * request id. The constructor registers this handler with the "push" service, so events can arrive
 * as soon as it is built. Each matching response removes its entry, whether or not a dialog
 * appears.
 */
package app.gaming.launcher;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloud.push.data.ResponseAuth;
import com.netease.android.cloud.push.data.ResponseGetStatus;
import com.netease.android.cloud.push.data.ResponseQueue;
import com.netease.android.cloud.push.data.ResponseResult;

import app.gaming.coin.GameQueueResultDialog;
import app.lifecycle.ActivityLifecycleTracker;
import app.service.api.EventListener;
import app.service.api.PlaybackService;
import app.service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PushResponseHandler implements EventListener {
    /**
     * Maps request ids to weakly held activities. No entry is added here, and while the map is
     * null or empty every event is ignored.
     */
    public HashMap<String, WeakReference<Activity>> pendingActivities;

    public PushResponseHandler() {
        Class<PlaybackService> service = PlaybackService.class;
        ServiceLocator.getService("push", service).addSink(this);
    }

    @Override
    public void onEvent(Object data, String tag) {
        if (data == null) {
            return;
        } else if (data instanceof ResponseResult && pendingActivities != null && !pendingActivities.isEmpty() && !TextUtils.isEmpty(((ResponseResult) data).id) && !(data instanceof ResponseAuth)  && !(data instanceof ResponseGetStatus)) {//过滤一些不包含确切含义的响应
            WeakReference<Activity> local = pendingActivities.get(((ResponseResult) data).id);
            if (local != null) {
                Activity activity = local.get();
                if (activity != null && ActivityLifecycleTracker.instance.isActivityAlive(activity)) {
                    DataQueueStatus dataQueueStatus;
                    if (data instanceof ResponseQueue) {
                        dataQueueStatus = ((ResponseQueue) data).getDataQueueStatus();
                    } else {
                        // Any matching result that is not a queue response is shown as a queue
                        // error.
                        dataQueueStatus = new DataQueueStatus();
                        dataQueueStatus.queueError = true;
                    }
                    // The dialog is skipped only for a non-error queue status while the activity
                    // is the live-room class named here; errors are shown in every activity.
                    if (dataQueueStatus != null && (dataQueueStatus.queueError || !"com.netease.android.zennorio.plugin.livegame.activity.LiveRoomActivity".equals(activity.getClass().getName()))) {
                        new GameQueueResultDialog(dataQueueStatus, activity).show();
                    }
                }
                pendingActivities.remove(((ResponseResult) data).id);
            }
        }
    }
}
