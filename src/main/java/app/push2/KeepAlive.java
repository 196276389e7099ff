/*
 * Keeps the push connection alive from outside the push service. scheduleKeepAlive registers a
 * repeating wake-up alarm aimed at AlarmReceiver and a periodic job for AwakePushJobService, and
 * records the alarm in the static instance. checkKeepAlive runs on those wake-ups: while logged in
 * it pings or restarts the push session, or starts PushService when no listener is recorded, and
 * once logged out it tears everything down. cancelKeepAlive undoes the alarm and the job. All
 * three are marked for the UI thread and share instance without locking.
 */
package app.push2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.UiThread;

import app.session.SessionManager;
import app.xlog.NcgLog;

import com.netease.android.cloud.push.AlarmReceiver;
import com.netease.android.cloud.push.AwakePushJobService;
import com.netease.android.cloud.push.PushService;

public class KeepAlive {

    // 唤醒PushService的AlarmManager PI
    public final PendingIntent alarmIntent;
    public final KeepAliveListener service;

    /**
     * Holds the last schedule's alarm and listener; it is null before scheduleKeepAlive and after
     * cancelKeepAlive, and checkKeepAlive reads null as the service not being set up.
     */
    public static KeepAlive instance = null;

    @UiThread
    public static void cancelKeepAlive(Context context) {
        if (instance != null) {
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // Cancelling needs the same PendingIntent that was scheduled, which is why instance
            // keeps it; with no instance the alarm is left alone.
            manager.cancel(instance.alarmIntent);
            instance = null;
        }
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is cancelled even when instance is null, using the id taken from this string's
        // hashCode.
        scheduler.cancel("Awake_Push_Service".hashCode());
    }

    @UiThread
    public static boolean checkKeepAlive(Context context) {
        try {
            if (instance != null && instance.service != null) {
                // The listener must be a PushService; any other type throws ClassCastException,
                // which the outer catch turns into a false result.
                PushService pushService = (PushService) instance.service;
                if (SessionManager.getInstance().isLoggedIn()) {
                    // ping a running client, otherwise start it again
                    if (pushService.pushChannel.isRunning()) {
                        pushService.pushChannel.ping();
                    } else {
                        pushService.startPushSession(pushService.buildExtras());
                    }
                }
            } else {
                if (SessionManager.getInstance().isLoggedIn()) {
                    NcgLog.debugTagged(KeepAlive.class.getSimpleName(), "persistence start");
                    Intent intent = new Intent(context, PushService.class);
                    try {
                        context.startService(intent);
                    } catch (Exception ignored) {
                        // ignored
                    }
                } else {
                    cancelKeepAlive(context);
                }
            }
            // Returns the login state after acting; for example, logged out with no instance, it
            // cancels and then returns false.
            return SessionManager.getInstance().isLoggedIn();
        } catch (Throwable e) {
            NcgLog.errorStack(e);
        }
        return false;
    }

    @UiThread
    public static void scheduleKeepAlive(Context context, KeepAliveListener service) {
        final int span = 5 * 60 * 1000; // 5 min
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //通知AlarmManager预先准备一个PendingIntent
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent on every call,
        // so rescheduling replaces the alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is the current time and then roughly every 5 minutes; inexact, so the
        // system may batch it, and RTC_WAKEUP, so it wakes the device.
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                span, alarmIntent);
        instance = new KeepAlive(service, alarmIntent);
        int jobId = -520398038;
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Drops any job with this fixed id before building the new one.
        scheduler.cancel(jobId);
        android.app.job.JobInfo.Builder builder = new android.app.job.JobInfo.Builder(jobId,
                new ComponentName(context.getPackageName(), AwakePushJobService.class.getName()));
        // Runs every 600000 ms, which is 10 minutes, and only while some network is available.
        builder.setPeriodic(600000L);
        builder.setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY);
        scheduler.schedule(builder.build());
    }

    public KeepAlive(KeepAliveListener service, PendingIntent pending) {
        this.service = service;
        this.alarmIntent = pending;
    }

    /**
     * Marker type with no methods; checkKeepAlive only works when the object passed in is a
     * PushService.
     */
    public interface KeepAliveListener {
    }
}
