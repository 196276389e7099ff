package mini.splash;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.activity.HomeActivity;
import com.netease.android.cloudgame.activity.QuickActivity;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;
import com.netease.xy3dminicg.R;

import app.gaming.coin.GameQueueResultDialog;
import app.gaming.launch.MobileFragment;
import app.gaming.keymap.ExtFunctionsKt;
import app.network.TestBackend;
import app.push2.UIPushService;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.session.SessionManager;
import app.ui.dialog.ConfirmDialog;
import gateway.GatewayServer;
import pushserver.PushServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** From the launcher, signed in: the start queues the game, an accepted queue offer opens its session; a game still playing is offered to end first. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
    /**
     * One push server serves every test in the class. Its fields, such as status, therefore carry
     * over unless a test resets them.
     */
    private static PushServer push;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startPushServer() {
        // RuntimeEnv takes the push socket's address from cg.push when the Application starts.
        push = PushServer.launch();
        // The property is set before the Application is built for each test, as the comment above
        // requires.
        System.setProperty("cg.push", push.url());
    }

    @Before
    public void setUp() {
        // The account service outlives each test's Application: nobody is signed in yet.
        ((AccountPlugin) ServiceLocator.get(AccountService.class)).currentUid = "";
    }

    @AfterClass
    public static void stopPushServer() throws Exception {
        // Stops the class-wide push server once all tests have run.
        push.stop(1000);
    }

    /**
     * Returns the first dialog of the type that is still showing. Dialogs that were shown earlier
     * and dismissed are skipped, and null is returned if none is showing.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    // The host's part: the activity the app started last, of the given class.
    private Intent started(Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so intents of other classes are
        // discarded while waiting.
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    // Signing in starts the push service; the host runs its start command.
    private void runPushStart(ServiceController<PushService> pushService) {
        Intent[] service = {null};
        // Started-service intents are consumed in the same way until the PushService one appears.
        await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null && service[0].getComponent().getClassName().equals(PushService.class.getName()));
        // Runs the start command with flags 0 and start id 1.
        pushService.withIntent(service[0]).startCommand(0, 1);
    }

    /**
     * A launcher's first start: privacy agreed on its overlay (no sign-in page before), signed in on the
     * sign-in SDK's page it then opens; the sign-in starts the game as the start button does: game info,
     * the price confirmed, then the enqueue and its answer. The push service's start command is run.
     */
    private ServiceController<PushService> agreeSignInAndQueue(GatewayServer gateway) {
        push.gameTypes.put("mhxy3d_mini_ad", "mobile");
        serve("GET", "/api/v1/micro_configs", "{}");
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-alice\",\"token\":\"tok-1\"}");
        // The profile names the gateway to use and says the account is already playing this same
        // game.
        serve("GET", "/api/v2/users/@me", "{\"user_id\":\"u-alice\",\"gateway_url\":\"" + gateway.url()
                + "\",\"game_playing\":{\"game_code\":\"mhxy3d_mini_ad\",\"game_type\":\"mobile\",\"status\":\"playing\"}}");
        serve("GET", "/api/v2/games/mhxy3d_mini_ad", "{\"game_code\":\"mhxy3d_mini_ad\",\"game_type\":\"mobile\"}");
        serve("GET", "/api/v2/game_time_remain", "{\"is_limit_time\":false}");
        serve("GET", "/api/v2/speed_test", "{\"no_speed_test\":true}");
        serve("GET", "/ping", "{}");
        // The one media server pings back to this test server's /ping, with trailing slashes
        // removed from the base URL. Its region "near" is expected in the enqueue.
        serve("GET", "/api/v2/media-servers", "[{\"region\":\"near\",\"name\":\"Near\",\"ping_url\":\""
                + TestBackend.server().baseUrl().replaceAll("/+$", "") + "/ping\",\"latency_required\":3000}]");
        ServiceController<PushService> pushService = Robolectric.buildService(PushService.class).create();
        // Binding to PushService now yields the service built here, so the app talks to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), pushService.get().onBind(null));

        await(() -> shown(ConfirmDialog.class) != null);
        // Before privacy is agreed, no sign-in page may be open.
        assertNull(TestBackend.openSdkPage());
        shown(ConfirmDialog.class).sureButton.performClick();
        await(() -> TestBackend.openSdkPage() != null);
        TestBackend.signInOnPage("alice");
        // Confirm dialogs are answered only after a new push auth. This separates the later price
        // confirmation from dialogs that were already on screen.
        int auths = push.auths.size();
        runPushStart(pushService);
        // The push worker's delays run on the clock.
        await(() -> {
            // Each poll advances the main clock by 20 ms, so the push worker's delayed steps can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (push.auths.size() > auths && shown(ConfirmDialog.class) != null) {
                shown(ConfirmDialog.class).sureButton.performClick();
            }
            return shown(GameQueueResultDialog.class) != null;
        });
        // The enqueue sent over the push socket names the region of the pinged media server.
        assertTrue(push.received.stream().anyMatch(m -> m.contains("\"op\":\"enqueue\"") && m.contains("\"region\":\"near\"")));
        GameQueueResultDialog queued = shown(GameQueueResultDialog.class);
        assertEquals(app.getString(R.string.gaming_queue_mobile_tip), queued.binding.messageText.getText().toString());
        // Dismissing the dialog keeps later shown() lookups from finding it.
        queued.dismiss();
        return pushService;
    }

    @Test
    public void startButtonQueuesAndAnAcceptedOfferOpensTheGameSession() throws Exception {
        GatewayServer gateway = GatewayServer.launch();
        // Counted first so the test can check that the whole flow made exactly one more game-info
        // request.
        int infos = requests("GET", "/api/v2/games/mhxy3d_mini_ad").size();
        // The package's launcher intent must resolve to HomeActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        ServiceController<PushService> pushService = agreeSignInAndQueue(gateway);
        assertEquals(infos + 1, requests("GET", "/api/v2/games/mhxy3d_mini_ad").size());

        // The user steps away and back (the foreground the offer waits for); a machine gets free. The offer,
        // accepted, goes to the running home, which opens the game.
        home.pause().stop();
        // The offer carries ticket t1, 60 and the gateway's URL, so the game session connects to
        // this gateway.
        push.push(PushServer.queueSuccess("mhxy3d_mini_ad", "t1", 60).put("gateway_url", gateway.url()));
        home.restart().resume();
        // The offer opens PushActivity; the activity built from its intent shows the accept
        // dialog.
        Robolectric.buildActivity(PushActivity.class, started(PushActivity.class)).setup();
        shown(ConfirmDialog.class).sureButton.performClick();
        Intent ticket = started(HomeActivity.class);
        // The manifest makes the home single-task: the running one gets the intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(ticket.getComponent(), 0).launchMode);
        // Delivering the ticket to the running home, not a new instance, matches the single-task
        // launch mode checked above.
        home.newIntent(ticket);
        await(() -> !gateway.auths.isEmpty());
        // The gateway is authenticated with the token from the gas_login answer.
        assertEquals("tok-1", gateway.auths.get(0).optString("token"));
        assertTrue(home.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MobileFragment));
        // The push channel, the gateway and the session singleton all outlive the test, so they
        // are released here.
        pushService.get().pushChannel.stop();
        gateway.shutdown();
        SessionManager.instance = null;
    }

    @Test
    public void quickActivitysLauncherEntryStartsAGameWhoseScreenChecksForAnUpgrade() throws Exception {
        GatewayServer gateway = GatewayServer.launch();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Picks QuickActivity among the package's launcher entries, so the test starts from that
        // entry and not from the home.
        ActivityInfo entry = app.getPackageManager().queryIntentActivities(launch, 0).stream().map(r -> r.activityInfo)
                .filter(a -> a.name.equals(QuickActivity.class.getName())).findFirst().get();
        ActivityController<QuickActivity> quick = Robolectric.buildActivity(QuickActivity.class, launch.setClassName(entry.packageName, entry.name)).setup();
        ServiceController<PushService> pushService = agreeSignInAndQueue(gateway);

        push.push(PushServer.queueSuccess("mhxy3d_mini_ad", "t2", 60).put("gateway_url", gateway.url()));
        Robolectric.buildActivity(PushActivity.class, started(PushActivity.class)).setup();
        shown(ConfirmDialog.class).sureButton.performClick();
        // A new version is out by now.
        serve("GET", "/api/v2/micro_versions/@current", "{\"version\":100,\"tips\":\"New\",\"size\":1,\"force_update\":true,"
                + "\"download_url\":\"http://127.0.0.1/x.apk\",\"md5\":\"0\",\"package_name\":\"com.netease.xy3dminicg\"}");
        // Counted after the new version is served, so any later check is one that could see it.
        int checks = requests("GET", "/api/v2/micro_versions/@current").size();
        // The home the ticket creates opens the game; the quick view's watcher checks for an upgrade.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup();
        // Both must hold together: the game has reached the gateway, and the upgrade dialog shows
        // the served tips text.
        await(() -> !gateway.auths.isEmpty() && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConfirmDialog && d.isShowing()
                && "New".equals(String.valueOf(((ConfirmDialog) d).messageText))));
        assertTrue(home.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MobileFragment));
        assertTrue(quick.get().contentView.getFragmentLife().upgradeCheckPending);
        assertTrue(requests("GET", "/api/v2/micro_versions/@current").size() > checks);
        // Serves an empty version answer, so later checks against the shared back end find no
        // upgrade.
        serve("GET", "/api/v2/micro_versions/@current", "{}");
        pushService.get().pushChannel.stop();
        gateway.shutdown();
        SessionManager.instance = null;
    }

    @Test
    public void aGameStillPlayingIsOfferedToEndBeforeTheStart() throws Exception {
        // A signed-in start; the push stand-in's auth reply tells of another game the account still plays.
        push.status = new JSONObject().put("games_playing", new JSONArray().put(new JSONObject().put("game_code", "g0").put("game_type", "mobile")));
        serve("GET", "/api/v2/games/mhxy3d_mini_ad", "{\"game_code\":\"mhxy3d_mini_ad\",\"game_type\":\"mobile\"}");
        serve("GET", "/api/v2/game_time_remain", "{\"is_limit_time\":false}");
        ServiceController<PushService> pushService = Robolectric.buildService(PushService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), pushService.get().onBind(null));
        // Privacy and sign-in are set directly, skipping the overlay and the SDK page that
        // agreeSignInAndQueue goes through.
        ExtFunctionsKt.setPrivacyAgreed(app);
        Bundle session = new Bundle();
        session.putString("UID", "u-bob");
        session.putString("TOKEN", "tok-2");
        SessionManager.getInstance().saveSession(session);
        // Flushing makes the account service pick up the saved session before the push service
        // starts.
        ServiceLocator.get(AccountService.class).flush();
        runPushStart(pushService);
        UIPushService uiPush = (UIPushService) ServiceLocator.getNamed("push", app.service.api.PushService.class);
        // Waits until the push auth reply has filled gamesPlaying, which the start button then
        // consults.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return uiPush.gamesPlaying != null;
        });

        // The launcher's start asks first to end the game still playing.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Tapping start must first ask about the game still playing.
        home.get().findViewById(R.id.app_start).performClick();
        String tip = app.getString(R.string.gaming_playing_change_tip);
        // Any other confirm dialog, such as a price confirmation, is accepted until the one with
        // the end-game tip appears.
        await(() -> {
            ConfirmDialog dialog = shown(ConfirmDialog.class);
            if (dialog != null && !tip.equals(String.valueOf(dialog.messageText))) {
                dialog.sureButton.performClick();
            }
            return dialog != null && tip.equals(String.valueOf(dialog.messageText));
        });
        // Declining leaves the playing game alone. The push status is reset because the push
        // server is shared by the class.
        shown(ConfirmDialog.class).cancelButton.performClick();
        push.status = new JSONObject();
        pushService.get().pushChannel.stop();
        SessionManager.instance = null;
    }
}
