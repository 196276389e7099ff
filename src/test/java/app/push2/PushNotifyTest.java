/*
 * Hands push payloads built by PushServer straight to NotifyHandler and checks the resulting
 * notifications through the shadow NotificationManager. Each message push should open its own
 * message page through NotifyActivity. A stored switch set to false suppresses message pushes. A
 * queue-success push shows a notification only when its remaining time is positive. setUp forces
 * the non-main-process flag, and tearDown clears it after every test.
 */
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

import f.a.a.a.activity.WebViewActivity2;

import app.platform.misc.ProcessUtils;
import pushserver.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Null clears the cached flag so the forced false does not carry into later tests.
        ProcessUtils.isMainProcessCache = null;
    }

    private void push(String message) {
        new NotifyHandler().handleResponse(app, message);
    }

    @Test
    public void eachMessageNotificationOpensItsOwnMessagePage() throws Exception {
        push(PushServer.userMessage("m7", "Title", "Hello <b>there</b>").toString());
        push(PushServer.userMessage("m8", "Second", "Again").toString());

        // Two entries mean the second message did not replace the first.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            // Titles tell the notifications apart, since the test does not rely on the order they
            // come back in.
            String id = title.equals("Title") ? "m7" : "m8";
            if (id.equals("m7")) {
                // Markup in the body is stripped: "Hello <b>there</b>" is shown as "Hello there".
                assertEquals("Hello there", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            }
            // A tap sends the notification's intent; NotifyActivity routes to the message page.
            notification.contentIntent.send();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(NotifyActivity.class.getName(), open.getComponent().getClassName());
            NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
            Intent page = shadowOf(notify).getNextStartedActivity();
            assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
            // Created only: once resumed, the page's delayed resume script may be the last load.
            WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, page).create().get();
            String loaded = shadowOf(web.webView.get().jsWebView).getLastLoadedUrl();
            // The loaded URL ends with the message route for this id, so each tap opens its own
            // message.
            assertTrue(loaded, loaded.endsWith("/index.html#/message/" + id));
        }
    }

    @Test
    public void notificationSwitchOffShowsNothing() {
        // Writes false under sien in the enhance_notify_push preferences, after which a message
        // push shows nothing.
        app.getSharedPreferences("enhance_notify_push", Context.MODE_PRIVATE).edit().putBoolean("sien", false).commit();

        push(PushServer.userMessage("m8", "Title", "Hello").toString());

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void queueSuccessShowsQueueNotificationOnlyWhileTicketLasts() {
        // A ticket with -5 remaining shows nothing; with 60, exactly one notification appears
        // under tag queue and id 1.
        push(PushServer.queueSuccess("g1", "t1", -5).toString());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        push(PushServer.queueSuccess("g1", "t1", 60).toString());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(shadowOf(manager).getNotification("queue", 1) != null);
    }
}
