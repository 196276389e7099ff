/*
 * An end-to-end test of the page's push bridge. A PushServer started once for the class is
 * published through the cg.push system property. The launcher signs in through the stubbed backend
 * and the sign-in page, and the test drives the PushService started at sign-in until the server
 * records an auth. A pushed message becomes a notification; tapping it opens NotifyActivity and
 * then WebViewActivity2, whose NCGPush interface the test calls as the page's script would. It
 * checks that pushes reach the page only after handleMsg, that a send action reaches the server,
 * and that notify adds one notification across an empty and a filled request.
 */
package app.webview.bridge;

import static app.network.TestBackend.await;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.android.cloud.push.NotifyActivity;
import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.activity.HomeActivity;

import app.network.TestBackend;
import app.session.SessionManager;
import app.ui.dialog.ConfirmDialog;
import f.a.a.a.activity.WebViewActivity2;
import pushserver.PushServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/** Signed in from the launcher, the message page a notification opens talks to the push connection through window.NCGPush. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalPage.Scripts.class)
public class PagePushTest {
    /**
     * Static, so one server serves every test in the class.
     */
    private static PushServer push;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PushService> pushService;

    @BeforeClass
    public static void startPushServer() {
        push = PushServer.launch();
        // The URL is set as a system property before any test creates the push service.
        System.setProperty("cg.push", push.url());
    }

    @After
    public void tearDown() {
        // Stops the service's push channel and clears the session singleton, so the next test
        // starts without either.
        pushService.get().pushChannel.stop();
        SessionManager.instance = null;
    }

    private <T extends Dialog> T shown(Class<T> type) {
        // Returns the first showing dialog of the given type, or null, so await can poll it.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).map(type::cast).findFirst().orElse(null);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent started(Class<?> type) {
        Intent[] next = {null};
        // Takes started activities off the queue until one of the wanted class appears; others
        // taken along the way are discarded.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    private static boolean ran(JsWebView view, String script) {
        // Looks in the Scripts shadow's list of every URL the view loaded, so a script counts even
        // if later ones followed it.
        return ((PortalPage.Scripts) Shadow.extract(view)).run.contains(script);
    }

    @Test
    public void theMessagePageGetsPushesOnlyOnceReadyAndSendsAndNotifies() throws Exception {
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-alice\",\"token\":\"tok-1\"}");
        serve("GET", "/api/v2/users/@me", "{\"user_id\":\"u-alice\"}");
        serve("GET", "/api/v1/micro_configs", "{}");
        pushService = Robolectric.buildService(PushService.class).create();
        // Binding to PushService is answered with this controller's own binder, so the app binds
        // to the instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), pushService.get().onBind(null));
        // The launcher: privacy agreed, signed in on the sign-in SDK's page, the push service started.
        Robolectric.buildActivity(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The first ConfirmDialog is the privacy prompt; agreeing lets the launcher open the
        // sign-in page.
        await(() -> shown(ConfirmDialog.class) != null);
        shown(ConfirmDialog.class).sureButton.performClick();
        await(() -> TestBackend.openSdkPage() != null);
        TestBackend.signInOnPage("alice");
        Intent[] service = {null};
        await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null && service[0].getComponent().getClassName().equals(PushService.class.getName()));
        // Robolectric only records startService, so the test replays the recorded intent on its
        // own controller.
        pushService.withIntent(service[0]).startCommand(0, 1);
        // Idles the main looper in 20 ms steps inside the poll, so the service's main-thread work
        // keeps running until the server sees an auth.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !push.auths.isEmpty();
        });

        // A pushed message's notification, tapped, opens its page.
        push.push(PushServer.userMessage("m1", "Hi", "Hello"));
        await(() -> notifications().size() == 1);
        // Sending the content intent starts NotifyActivity; after it is set up, it starts
        // WebViewActivity2, and each start is picked up with started().
        notifications().get(0).contentIntent.send();
        Robolectric.buildActivity(NotifyActivity.class, started(NotifyActivity.class)).setup();
        JsWebView view = Robolectric.buildActivity(WebViewActivity2.class, started(WebViewActivity2.class)).setup().get().webView.get().jsWebView;
        // What the page's script calls as window.NCGPush.push(json).
        PushBridge page = (PushBridge) shadowOf(view).getJavascriptInterface("NCGPush");

        // A push before "handleMsg" is only notified; after it the page gets it.
        JSONObject early = PushServer.userMessage("m2", "Early", "Not yet");
        push.push(early);
        // The early push still produces a notification, the second one, though the page is not yet
        // ready.
        await(() -> notifications().size() == 2);
        page.push("{\"action\":\"handleMsg\"}");
        JSONObject ready = PushServer.userMessage("m3", "Now", "Ready");
        push.push(ready);
        await(() -> ran(view, "javascript:window.NCGJsBridge.onPushMessage('" + ready + "')"));
        // The early message is never delivered to the page, even after handleMsg.
        assertFalse(ran(view, "javascript:window.NCGJsBridge.onPushMessage('" + early + "')"));

        // The message to send is a JSON string nested in the action; the server must receive it
        // unchanged.
        page.push("{\"action\":\"send\",\"msg\":\"{\\\"op\\\":\\\"from_page\\\"}\"}");
        await(() -> push.received.contains("{\"op\":\"from_page\"}"));

        int before = notifications().size();
        page.push("{\"action\":\"notify\",\"title\":\"\",\"body\":\"\"}");
        page.push("{\"action\":\"notify\",\"title\":\"Page\",\"body\":\"From the page\"}");
        // Running the main looper lets both notify calls finish before the count is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, notifications().size());
    }
}
