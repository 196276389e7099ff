/*
 * A long-lived service that keeps a push connection open and relays each incoming message to
 * callbacks registered through its binder. onStartCommand can promote the service to the
 * foreground. It takes credentials from the intent extras or from the current session, connects
 * the channel and schedules keep-alive. Messages arrive in onMessage; they are broadcast to
 * callbacks, or queued until a callback registers, and are always passed to the notification
 * helper. shutdown, called from onDestroy and from the remote stop, cancels keep-alive and stops
 * the channel.
 */
package com.netease.android.cloud.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;

import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.push.PushCallback;
import app.push.PushService2;
import app.push2.KeepAlive;
import app.push2.NotifyHandler;
import app.push2.PushClient;
import app.push2.PushImpl;
import app.session.SessionManager;

import java.util.ArrayList;

public class PushService extends Service implements KeepAlive.KeepAliveListener, PushClient.PushListener {

    /**
     * Callbacks from client processes. RemoteCallbackList drops an entry when its process dies.
     */
    public final RemoteCallbackList<PushCallback> callbacks = new RemoteCallbackList<>();
    public final PushClient pushChannel = new PushImpl();
    public final NotifyHandler notificationHelper = new NotifyHandler();
    /**
     * Messages received while no callback was registered. They are appended, replayed and cleared
     * only inside tasks posted to the main handler, so every access happens on one thread.
     */
    public ArrayList<String> pendingMessages = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        NcgLog.infoTagged("PushService", "onCreate");
        // The listener is added here and removed in onDestroy, so it matches the service's
        // lifetime.
        pushChannel.addListener(this);
    }

    @Override
    public void onDestroy() {
        NcgLog.infoTagged("PushService", "onDestroy");
        shutdown(this);
        pushChannel.removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionManager.getInstance().initXLog();
        NcgLog.infoTagged("PushService", "onStartCommand");
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        // Only an intent with foreground set to true posts the ongoing notification. On API 26 and
        // up, its channel is created once and reused on later starts.
        if (intent != null && intent.getBooleanExtra("foreground", false)) {
            String title = getString(R.string.enhance_queue_title);
            String description = getString(R.string.enhance_queue_description);
            String channelId = getPackageName() + ".CHANNEL_ID_FOREGROUND";
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (manager != null && manager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription(description);
                    manager.createNotificationChannel(channel);
                }
                builder = new NotificationCompat.Builder(this, channelId);
            } else {
                builder = new NotificationCompat.Builder(this);
            }
            builder.setOngoing(true).setSmallIcon(R.drawable.enhance_notify).setContentTitle(title)
                    .setContentText(description);
            Notification notification = builder.build();
            // The cast binds before %, so the millisecond value is truncated to int first and may
            // be negative. For a truncated value of -807036871 the id is -6871; ids range from
            // -9999 to 9999, except that 0 is replaced by 10000.
            int notifyId = (int) System.currentTimeMillis() % 10000;
            if (notifyId == 0) {
                notifyId = 10000;
            }
            startForeground(notifyId, notification);
            // counter holds the id of the last foreground notification, where 0 means none has
            // been posted yet.
            int lastNotifyId = notificationHelper.counter;
            // drop the previous foreground notification when its id changed
            if (notifyId != lastNotifyId && lastNotifyId != 0) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notificationHelper.counter);
            }
            notificationHelper.counter = notifyId;
        }
        Bundle extras = intent != null ? intent.getExtras() : null;
        // Intent extras are used only when both UID and TOKEN are non-empty. Otherwise every value
        // comes from the current session, and the URL from the runtime config. A null intent, as
        // after a sticky restart, also takes this path.
        if (extras == null || TextUtils.isEmpty(extras.getString("UID")) || TextUtils.isEmpty(extras.getString("TOKEN"))) {
            extras = buildExtras();
        }
        startPushSession(extras);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public synchronized void onMessage(final String data) {
        CGApp.getMainHandler().post(() -> {
            try {
                // beginBroadcast must be paired with finishBroadcast. The finally block ensures
                // this even if something other than a RemoteException is thrown.
                int size = callbacks.beginBroadcast();
                if (size == 0) {
                    // With no callbacks registered, the message is queued and later replayed by
                    // registerCallback.
                    pendingMessages.add(data);
                } else {
                    for (int i = 0; i < size; i++) {
                        try {
                            callbacks.getBroadcastItem(i).onPushMessage(data);
                        } catch (RemoteException e) {
                            // A failing callback is logged, and the remaining callbacks still
                            // receive the message.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            } finally {
                callbacks.finishBroadcast();
            }
            // The notification helper gets every message, whether it was delivered or queued.
            notificationHelper.handleResponse(this, data);
        });
    }

    /**
     * The binder returned from onBind. Clients use it to register for messages, send data
     * upstream, read or set the enabled flag, and stop the push session.
     */
    public final PushService2.Stub binder = new PushService2.Stub() {

        @Override
        public void unregisterCallback(PushCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void registerCallback(PushCallback callback) {
            callbacks.register(callback);
            // Queued messages are replayed to the new callback on the main handler, then the
            // queue is cleared.
            CGApp.getMainHandler().post(() -> {
                for (String msg : pendingMessages) {
                    try {
                        callback.onPushMessage(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                pendingMessages.clear();
            });
        }

        @Override
        public boolean isEnabled() {
            // The flag is stored under key sien in the enhance_notify_push preferences and reads
            // as true if it was never set.
            SharedPreferences pref = CGApp.getApplication().getSharedPreferences("enhance_notify_push", MODE_PRIVATE);
            return pref.getBoolean("sien", true);
        }

        @Override
        public void setEnabled(boolean enabled) {
            SharedPreferences pref = CGApp.getApplication().getSharedPreferences("enhance_notify_push", MODE_PRIVATE);
            // apply writes to disk asynchronously, but a later isEnabled in this process already
            // sees the new value.
            pref.edit().putBoolean("sien", enabled).apply();
        }

        @Override
        public void send(String data) {
            NcgLog.debugTagged("PushService", ":remote send:" + data);
            pushChannel.send(data);

        }

        @Override
        public int getPid() {
            // Lets clients learn which process hosts the service.
            return android.os.Process.myPid();
        }

        @Override
        public void stop() {
            NcgLog.infoTagged("PushService", ":remote stop");
            // Stops keep-alive and the channel, but leaves the service and its registered
            // callbacks in place.
            shutdown(PushService.this);
            SessionManager.getInstance().initXLog();
        }

    };

    /**
     * Builds connection extras from the current session. Full_Encrypt may be empty, which
     * startPushSession accepts.
     */
    public final Bundle buildExtras() {
        Bundle extras = new Bundle();
        extras.putString("UID", SessionManager.getInstance().getUid());
        extras.putString("URL", RuntimeEnv.config.pushUrl);
        extras.putString("TOKEN", SessionManager.getInstance().getToken());
        extras.putString("Full_Encrypt", SessionManager.getInstance().getEncryptKey());
        return extras;
    }

    @Nullable
    public Handler handler;

    public final void startPushSession(@NonNull Bundle extras) {
        final String httpUrl = extras.getString("URL");
        final String uid = extras.getString("UID");
        final String key = extras.getString("Full_Encrypt");
        final String token = extras.getString("TOKEN");
        // URL, UID and TOKEN are required; if any is missing, nothing connects and keep-alive is
        // not scheduled. The encrypt key is passed through even when empty.
        if (TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }
        int expireInterval = 3;
        pushChannel.connect(httpUrl, uid, key, token, expireInterval);
        try {
            // The service is its own keep-alive listener. A scheduling failure is logged, and the
            // connect call already made is not undone.
            KeepAlive.scheduleKeepAlive(this, this);
        } catch (Throwable e) {
            NcgLog.errorStack(e);
        }
    }

    public static void shutdown(PushService instance) {
        // Keep-alive is cancelled before the channel stops.
        KeepAlive.cancelKeepAlive(instance);
        instance.pushChannel.stop();
    }
}
