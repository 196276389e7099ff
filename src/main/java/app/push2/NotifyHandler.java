/*
 * Turns decoded push messages into what the user sees: queue-ready notifications, message
 * notifications, PushActivity screens and background log uploads. handleResponse is the entry
 * point; it parses the encoded text with Response.from and dispatches on the concrete response
 * type. Queue tickets end in showQueueNotification, which posts a single notification under tag
 * "queue" and id 1 that later posts replace and cancelQueueNotification removes. Chat messages and
 * friend live events end in showMessageNotification, which posts each one under a new random id so
 * they stack. PushActivity is always started with an "Action_Code" and an "Action_Json_Data"
 * extra: 1 for the permission prompt, 3 for queue success, 4 for friend live.
 */
package app.push2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.netease.android.cloud.push.NotifyActivity;
import com.netease.android.cloud.push.PushActivity;
import com.netease.xy3dminicg.R;
import com.netease.android.cloud.push.data.DataTicket;
import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseAuth;
import com.netease.android.cloud.push.data.ResponseFriendOpenLive;
import com.netease.android.cloud.push.data.ResponseGetStatus;
import com.netease.android.cloud.push.data.ResponseMessage;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloud.push.data.ResponseUploadLog;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.lifecycle.ForegroundTaskManager;

import app.common.core.base.executor.TaskExecutors;
import app.gaming.keymap.ExtFunctionsKt;

import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;
import app.platform.misc.AppInfo;
import app.platform.misc.ProcessUtils;
import app.service.ServiceLocator;
import app.service.api.PushService;
import app.session.model.NotifyMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Random;

public class NotifyHandler {

    public int counter = 0;

    /**
     * Prompts only when the package name has no ".tv", notifications are off and the "snp" flag in
     * "enhance_notify" is unset. NotifyPermissionClickListener sets that flag.
     */
    public static void requestNotificationPermission(Context context) {
        String text = context.getResources().getString(R.string.enhance_request_notification_permission);
        if (!context.getPackageName().contains(".tv") && !NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled()) {
            SharedPreferences sp = context.getSharedPreferences("enhance_notify", Context.MODE_PRIVATE);
            boolean snp = sp.getBoolean("snp", false);
            if (!snp) {
                // NEW_TASK is needed because the context may not be an Activity; the prompt text
                // travels as Action_Json_Data with action code 1.
                Intent intent = new Intent(context, PushActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("Action_Code", 1)
                        .putExtra("Action_Json_Data", text);
                context.startActivity(intent);
            }
        }
    }

    public static void showQueueSuccessIfNotMain(final Context context, final DataTicket response) {
        // Stays false when no activity is tracked, so an empty map still leads to the
        // queue-success screen being launched.
        boolean topIsMain = false;
        LinkedHashMap<Activity, String> createdActivity = ActivityLifecycleTracker.createdActivities;
        Collection<Activity> activities = createdActivity.keySet();
        if (!activities.isEmpty()) {
            // the most recently created activity is the last key
            Iterator<Activity> iterator = activities.iterator();
            Activity topActivity = iterator.next();
            while (iterator.hasNext()) {
                topActivity = iterator.next();
            }
            // The tracker's value for the top activity is compared against the MainActivity class
            // name; when they match, no queue-success screen is shown.
            topIsMain = ExtFunctionsKt.equalsNonEmpty(createdActivity.get(topActivity), "com.netease.android.cloudgame.activity.MainActivity");
        }
        if (topIsMain) {
            NcgLog.infoTagged("NotifyHandler", "top is MainActivity, ignore it");
        } else {
            // Launch is deferred through ForegroundTaskManager under the SHOW_QUEUE_SUCCESS code
            // instead of calling startActivity directly.
            ForegroundTaskManager.runOrAddTask(() -> launchQueueSuccessPush(context, response),
                    PushActivity.ActionCode.SHOW_QUEUE_SUCCESS);
        }
    }

    public static void launchQueueSuccessPush(Context context, DataTicket response) {
        // Passes the ticket's raw jsonString through unchanged with action code 3; unlike the
        // permission prompt, CLEAR_TOP is not set.
        Intent pushIntent = new Intent(context, PushActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("Action_Code", 3)
                .putExtra("Action_Json_Data", response.jsonString);
        context.startActivity(pushIntent);
    }

    public static void showMessageNotification(Context context, String title, String body, PendingIntent pi) {
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification needs a channel; creating "message" again with the
        // same id only refreshes its name, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("message", context.getResources().getString(R.string.enhance_notify_message), importance);
            notificationChannel.setBypassDnd(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.shouldShowLights();
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Decides whether anything is posted: in the main process PushService's isPlaying answers,
        // elsewhere the "sien" flag in "enhance_notify_push" does, defaulting to true when absent.
        boolean play = false;
        if (ProcessUtils.isMainProcess()) {
            play = ServiceLocator.getNamed("push", PushService.class).isPlaying();
        } else {
            SharedPreferences sharedPreferences_sien = CGApp.getApplication().getSharedPreferences("enhance_notify_push", Context.MODE_PRIVATE);
            play = sharedPreferences_sien.getBoolean("sien", true);
        }
        // Returning here skips only the notification; the channel above has already been created.
        if (!play) {
            return;
        }

        // A null or empty title falls back to the default push title string.
        if (TextUtils.isEmpty(title)) {
            title = CGApp.getResources().getString(R.string.push_notify_default_title);
        }
        // The body is treated as HTML, flattened to plain text and passed through
        // AppInfo.truncate with 42 for both the short and expanded text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "message")
                .setContentTitle(title)
                .setContentText(AppInfo.truncate(Html.fromHtml(body).toString(), 42))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(AppInfo.truncate(Html.fromHtml(body).toString(), 42)))
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.enhance_notify_message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.enhance_icon))
                .setAutoCancel(true);

        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        builder.setContentIntent(pi);
        builder.setFullScreenIntent(null, true);

        // nextInt(MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so adding 1 yields an id from 1 to
        // MAX_VALUE - 1; each message gets its own slot instead of replacing the previous one.
        notifyManager.notify(new Random().nextInt(Integer.MAX_VALUE - 1) + 1, builder.build());
    }

    /**
     * Posts the queue-ready notification, which the system withdraws after timeout milliseconds
     * through setTimeoutAfter.
     */
    public static void showQueueNotification(Context context, long timeout) {
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The "queue" channel vibrates with the pattern 100, 100, 200 milliseconds (wait,
            // vibrate, wait) and may bypass Do Not Disturb.
            NotificationChannel notificationChannel = new NotificationChannel("queue", context.getResources().getString(R.string.enhance_notify_queue), importance);
            notificationChannel.canBypassDnd();
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(true);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
            notificationChannel.shouldShowLights();
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "queue")
                .setContentTitle(context.getResources().getString(R.string.enhance_queue_success_title))
                .setContentText(context.getResources().getString(R.string.enhance_queue_success_body))
                .setTimeoutAfter(timeout)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.enhance_notify_queue)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.enhance_icon))
                .setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        // The one queue notification reuses request code -1; message notifications take their own.
        builder.setContentIntent(PendingIntent.getActivity(context, -1, new Intent(context, NotifyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setFullScreenIntent(null, true);

        // Tag "queue" with id 1 makes every new queue notification replace the last;
        // cancelQueueNotification relies on this same pair.
        notifyManager.notify("queue", 1, builder.build());
    }

    public void handleResponse(Context context, String encoded) {
        // Null or empty input is ignored before parsing; a type not matched below is also dropped
        // silently.
        if (TextUtils.isEmpty(encoded)) {
            return;
        }

        // 解析出Response
        Response obj = Response.from(encoded);
        if (obj instanceof ResponseQueueSuccess) {
            ResponseQueueSuccess response = (ResponseQueueSuccess) obj;
            // A ticket is shown only if present, valid and marked for notification; the same three
            // checks repeat for the auth and status responses.
            if (response.ticket == null || !response.isValidTicket() || !response.shouldNotify()) {
                return;
            }
            // Seconds become milliseconds for setTimeoutAfter; the long literal keeps the product
            // from overflowing int, e.g. 90 seconds becomes 90000 ms.
            showQueueNotification(context, response.timeSecondsLeft() * 1000L);
        } else if (obj instanceof ResponseAuth) {
            DataTicket ticket = ((ResponseAuth) obj).ticket;
            if (ticket == null || !ticket.isValidTicket() || !ticket.shouldNotify()) {
                return;
            }
            showQueueNotification(context, ticket.timeSecondsLeft() * 1000L);
        } else if (obj instanceof ResponseGetStatus) {
            DataTicket ticket = ((ResponseGetStatus) obj).ticket;
            if (ticket == null || !ticket.isValidTicket() || !ticket.shouldNotify()) {
                return;
            }
            showQueueNotification(context, ticket.timeSecondsLeft() * 1000L);
        } else if (obj instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage) obj;
            if (response == null) {
                return;
            }
            // The request code comes from the message id, so each message keeps its own
            // PendingIntent and msg_id.
            Intent intent = new Intent(context, NotifyActivity.class);
            intent.putExtra("msg_id", response.notifyMessage.id);
            PendingIntent pi = PendingIntent.getActivity(context, Objects.hashCode(response.notifyMessage.id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotifyMessage notifyMessage = response.notifyMessage;
            showMessageNotification(context, notifyMessage.title, notifyMessage.content, pi);
        } else if (obj instanceof ResponseFriendOpenLive) {
            ResponseFriendOpenLive response = (ResponseFriendOpenLive) obj;
            // A friend live event needs both a room id and content; either one empty means no
            // notification.
            if (TextUtils.isEmpty(response.getRoomId()) || TextUtils.isEmpty(response.getContent())) {
                return;
            }
            Intent pushIntent = new Intent(context, PushActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("Action_Code", 4)
                    .putExtra("Action_Json_Data", response.jsonString);
            // The request code comes from the room id hash, so two events for the same room share
            // one PendingIntent and FLAG_UPDATE_CURRENT gives it the newer event's JSON.
            PendingIntent pi = PendingIntent.getActivity(context, response.getRoomId().hashCode(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            showMessageNotification(context, response.getTitle(), response.getContent(), pi);
        } else if (obj instanceof ResponseUploadLog) {
            ResponseUploadLog response = (ResponseUploadLog) obj;
            // Requests without a user id or failing isValid are logged and dropped. Valid ones
            // upload on TaskExecutors.
            if (response.getUserId() == null || !response.isValid()) {
                NcgLog.errorTagged("not valid param ResponseUploadLog", response.getUserId());
                return;
            }
            TaskExecutors.instance.execute(new LogUploader.UploadTask(response), null);
        }

    }

    /**
     * Clears the notification that showQueueNotification posted under tag "queue" and id 1; it
     * uses the application context, so callers need no Context of their own.
     */
    public static void cancelQueueNotification() {
        NotificationManager notifyManager = (NotificationManager) CGApp.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel("queue", 1);
    }

}
