package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.android.cloud.push.NotifyActivity;
import com.netease.android.cloudgame.application.CGApp;

import app.platform.misc.ProcessUtils;
import pushserver.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A message push, as the push service hands it to its NotifyHandler, becomes a notification that opens the message. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CGApp.application = app;
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        // NotifyHandler runs in the push service's own process.
        ProcessUtils.isMainProcessCache = false;
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        ProcessUtils.isMainProcessCache = null;
    }

    private void push(String message) {
        new NotifyHandler().handleResponse(app, message);
    }

    @Test
    public void messagePushShowsNotificationOpeningTheMessage() {
        push(PushServer.userMessage("m7", "Title", "Hello <b>there</b>").toString());

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello there", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotifyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m7", open.getStringExtra("msg_id"));
    }

    @Test
    public void notificationSwitchOffShowsNothing() {
        app.getSharedPreferences("enhance_notify_push", Context.MODE_PRIVATE).edit().putBoolean("sien", false).commit();

        push(PushServer.userMessage("m8", "Title", "Hello").toString());

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void queueSuccessShowsQueueNotificationOnlyWhileTicketLasts() {
        push(PushServer.queueSuccess("g1", "t1", -5).toString());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        push(PushServer.queueSuccess("g1", "t1", 60).toString());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(shadowOf(manager).getNotification("queue", 1) != null);
    }
}
