/*
 * Started service that mirrors an upgrade download in a status-bar notification. startUpgrade
 * sends ACTION_UPGRADE with the data. onStartCommand then registers an UpgradeListenerImpl on the
 * shared DefaultUpgradeManager, keeps the data and builds the notification (plus its channel on
 * Android O and later). The static helpers change the shared builder and repost it. Two of them
 * attach PendingIntents that call back into this service with ACTION_UPGRADE_INSTALL or
 * ACTION_UPGRADE_DOWNLOAD, which onStartCommand also handles. onDestroy removes the listener from
 * the manager.
 */
package com.netease.android.zennorio.enhance.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.netease.xy3dminicg.R;

import app.core2.EnhanceManager;
import app.upgrade.UpgradeListenerImpl;
import app.upgrade.UpgradeManager;
import app.xlog.NcgLog;

public class WorkService extends Service {
    /**
     * ACTION_UPGRADE is also used as the extra key for the data and as the log tag.
     */
    private static final String ACTION_UPGRADE = "action_upgrade";
    private static final String ACTION_UPGRADE_DOWNLOAD = "action_upgrade_download";
    private static final String ACTION_UPGRADE_INSTALL = "action_upgrade_install";

    /**
     * This and notificationBuilder stay null until an ACTION_UPGRADE arrives with valid data;
     * postNotification checks both.
     */
    @Nullable
    public NotificationManager notificationManager;
    @Nullable
    public NotificationCompat.Builder notificationBuilder;

    @Nullable
    public UpgradeResponse upgradeData;
    @Nullable
    public UpgradeManager.UpgradeListener downloadListener;

    /**
     * Any RuntimeException from startService is logged at info level and not rethrown, so the
     * caller carries on. On recent Android versions, background start limits can raise one.
     */
    public static void startUpgrade(Context context, UpgradeResponse upgradeData) {
        try {
            Intent intent = new Intent(context, WorkService.class);
            intent.setAction(ACTION_UPGRADE);
            intent.putExtra(ACTION_UPGRADE, upgradeData);
            context.startService(intent);
        } catch (RuntimeException e) {
            NcgLog.infoObjects(ACTION_UPGRADE, e);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EnhanceManager gets the application before any command reaches onStartCommand.
        EnhanceManager.setApplication(this.getApplication());
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the shared manager from calling back into a destroyed service.
        if (null != downloadListener) {
            ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).listeners.remove(downloadListener);
            downloadListener = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NcgLog.infoTagged(ACTION_UPGRADE, "onStartCommand");
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPGRADE.equals(action)) {
                // One listener is created per service instance and reused when ACTION_UPGRADE
                // arrives again.
                if (downloadListener == null) {
                    downloadListener = new UpgradeListenerImpl(this);
                }
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).listeners.add(downloadListener);

                // If the extra is missing or of another type, the listener is still registered but
                // the builder stays null, so posting notifications does nothing.
                Object extra = intent.getSerializableExtra(ACTION_UPGRADE);
                // start upgrade
                if (extra instanceof UpgradeResponse) {
                    upgradeData = (UpgradeResponse) extra;
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // From Android O on, notifications need a channel; the id "upgrade" must match
                    // the one given to the builder below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // 创建channel
                        String channelId = "upgrade";
                        CharSequence name = getResources().getString(R.string.enhance_notify_downloading);
                        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
                        channel.setBypassDnd(true);
                        channel.enableLights(true);
                        channel.enableVibration(false);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        channel.setLightColor(Color.BLUE);
                        notificationManager.createNotificationChannel(channel);
                    }

                    // The notification starts as ongoing, with a determinate progress bar at 0 of
                    // 100.
                    notificationBuilder = new NotificationCompat.Builder(this, "upgrade")
                            .setOngoing(true)
                            .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()).toString())
                            .setContentText(getString(R.string.common_upgrade_downloading))
                            .setProgress(100, 0, false)
                            .setSmallIcon(R.drawable.mini_ic_launcher);
                    notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    // 适配Android版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    } else {
                        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                    }
                }
            } else if (ACTION_UPGRADE_INSTALL.equals(action)) {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).installApk(this);
            } else if (ACTION_UPGRADE_DOWNLOAD.equals(action)) {
                // A retry can start only if an earlier ACTION_UPGRADE stored the data; otherwise
                // the tap is ignored.
                if (upgradeData != null) {
                    ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).startDownload(upgradeData, false);
                }
            }
        }
        // START_STICKY makes the system restart the service after a kill, delivering a null
        // intent, which the check at the top of this method handles.
        return START_STICKY;
    }

    /**
     * Reposts the builder as it stands, so callers must change the builder first.
     */
    public static void refreshNotification(WorkService workService) {
        workService.postNotification();
    }

    /**
     * Calls installApk right away and also makes the notification tappable, so a tap sends
     * ACTION_UPGRADE_INSTALL and calls it again.
     */
    public static void showInstallReady(WorkService workService) {
        ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).installApk(workService);

        Intent intent = new Intent(workService, WorkService.class);
        intent.setAction(ACTION_UPGRADE_INSTALL);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code and
        // intent. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent =
                PendingIntent.getService(workService, 10, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (null != workService.notificationBuilder) {
            // Clearing the ongoing flag lets the user dismiss the finished notification.
            workService.notificationBuilder.setOngoing(false);
            workService.notificationBuilder.setContentIntent(pendingIntent);
            workService.notificationBuilder.setContentText(workService.getString(R.string.common_upgrade_click_install));

            workService.notificationBuilder.setProgress(100, 100, false);
            workService.postNotification();
        }
    }

    /**
     * The tap action sends ACTION_UPGRADE_DOWNLOAD, which restarts the download from the stored
     * upgradeData. The progress bar keeps its last value.
     */
    public static void showDownloadError(WorkService workService, String errorMsg) {
        Intent intent = new Intent(workService, WorkService.class);
        intent.setAction(ACTION_UPGRADE_DOWNLOAD);
        PendingIntent pendingIntent =
                PendingIntent.getService(workService, 10, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (null != workService.notificationBuilder) {
            workService.notificationBuilder.setOngoing(false);
            workService.notificationBuilder.setContentIntent(pendingIntent);
            workService.notificationBuilder.setContentText(workService.getString(R.string.common_upgrade_click_retry_download));
            workService.postNotification();
        }
    }

    /**
     * The fixed id 100 makes every post replace the same notification rather than add a new one.
     */
    public final void postNotification() {
        if (null != notificationManager && null != notificationBuilder) {
            // 更新通知栏
            notificationManager.notify(100, notificationBuilder.build());
        }
    }
}
