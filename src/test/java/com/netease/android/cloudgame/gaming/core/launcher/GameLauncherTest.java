/*
 * Exercises the game launch path and the services around it against the test back end. This covers
 * the payment-then-launch flow with its confirm dialogs and region choice, the playing-games list,
 * queue-rank updates, the coin-only gate, trial refusal, error-code delegation and the
 * queue-success push offer. Canned responses are served once before all tests and again inside
 * tests. Outgoing push messages are captured by putting SentPush into the push service. Dialogs
 * are answered through the latest dialog while the main looper is idled, and status listeners
 * record each status and info for the asserts.
 */
package com.netease.android.cloudgame.gaming.core.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.netease.android.cloud.push.PushActivity;

import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.xy3dminicg.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.netease.android.cloudgame.gaming.view.dialog.GameOnlyCoinDialog;

import app.core.AppCore;
import app.lifecycle.ActivityLifecycleTracker;
import app.gaming.playing.GamePlayingService;
import app.network.TestBackend;
import app.platform.misc.AuthResult;
import app.push.PushCallback;
import app.push.PushService2;
import app.push2.UIPushService;
import app.service.ServiceLocator;
import app.service.api.PushService;
import app.service.api.TicketService;
import app.session.model.GameInfo;
import app.session.model.GameInfo2;
import app.ui.dialog.ConfirmDialog;
import kotlin.Unit;
import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {
    /** The push process behind the app's push channel: what the app sends is kept. */
    public static final class SentPush extends PushService2.Stub {
        /**
         * Static and not cleared here, so it gathers messages across tests in this class; the
         * asserts read only its last entry.
         */
        public static final List<String> sent = new ArrayList<>();

        /**
         * The callback methods do nothing, so no message is pushed back to the app through this
         * object.
         */
        public void registerCallback(PushCallback callback) {
        }

        public void unregisterCallback(PushCallback callback) {
        }

        /**
         * Returns true, so the channel always reports itself enabled.
         */
        public boolean isEnabled() {
            return true;
        }

        public void setEnabled(boolean enabled) {
        }

        /**
         * Each message the app sends lands here as JSON text; the tests search it for its op and
         * region fields.
         */
        public void send(String data) {
            sent.add(data);
        }

        public int getPid() {
            return 0;
        }

        public void stop() {
        }
    }

    @BeforeClass
    public static void serve() {
        // Trailing slashes are stripped from the base URL, so appending "/ping" leaves exactly one
        // slash before it whatever the base ends with.
        String ping = TestBackend.server().baseUrl().replaceAll("/+$", "") + "/ping";
        TestBackend.serve("GET", "/ping", "{}");
        TestBackend.serve("GET", "/api/v2/games/g1", "{\"game_code\":\"g1\",\"game_type\":\"mobile\"}");
        TestBackend.serve("GET", "/api/v2/game_time_remain", "{\"is_limit_time\":false}");
        TestBackend.serve("GET", "/api/v2/speed_test", "{\"no_speed_test\":true}");
        // Two regions: "near" is listed first, "quiet" has the shorter queue.
        TestBackend.serve("GET", "/api/v2/media-servers", "[{\"region\":\"near\",\"name\":\"Near\",\"ping_url\":\"" + ping
                + "\",\"latency_required\":3000,\"load\":9},{\"region\":\"quiet\",\"name\":\"Quiet\",\"ping_url\":\"" + ping
                + "\",\"latency_required\":3000,\"load\":1}]");
    }

    private static boolean dialogShowing() {
        // The latest dialog may already have been dismissed, so it must also be showing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void clickSure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ConfirmDialog) dialog).sureButton.performClick();
        // Idling runs the work the click posted to the main looper before the caller checks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRunsTheChecksAndJoinsTheChosenRegionsQueue() throws Exception {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        List<GameLauncher.LauncherStatus> seen = new ArrayList<>();
        // Every status goes into seen, so the test can later ask whether a status ever occurred,
        // not just which one came last.
        launcher.statusListeners.add((status, progress, info) -> seen.add(status));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((UIPushService) ServiceLocator.getNamed("push", PushService.class)).service = new SentPush();

        ServiceLocator.get(TicketService.class).launchPayment(activity, "g1", "mobile", "test");
        // The payment launch shows its first dialog only after the back end has answered.
        TestBackend.await(GameLauncherTest::dialogShowing);
        // The price is confirmed, then the regions differ: the faster queue is chosen.
        while (!seen.contains(GameLauncher.LauncherStatus.PENDING_TICKET)) {
            // The number of dialogs before PENDING_TICKET is not fixed, so each pass confirms one
            // and waits for either that status or the next dialog.
            clickSure();
            TestBackend.await(() -> seen.contains(GameLauncher.LauncherStatus.PENDING_TICKET) || dialogShowing());
        }
        // One more confirmation follows PENDING_TICKET, and the first push message sent marks that
        // the queue is being joined.
        clickSure();
        TestBackend.await(() -> !SentPush.sent.isEmpty());

        assertTrue(seen.contains(GameLauncher.LauncherStatus.LATENCY_DETECTING));
        // status is the launcher's current state, so QUEUING means the flow stopped in the queue.
        assertEquals(GameLauncher.LauncherStatus.QUEUING, launcher.status);
        // A queue the app already knows of is left first (dequeue); the enqueue is sent last.
        String enqueue = SentPush.sent.get(SentPush.sent.size() - 1);
        // The enqueue message must name "quiet", the region served with load 1 against load 9,
        // even though "near" is listed first.
        assertTrue(enqueue, enqueue.contains("\"op\":\"enqueue\"") && enqueue.contains("\"region\":\"quiet\""));
    }

    @Test
    public void gamesPlayingAreListedAndDeleted() throws Exception {
        TestBackend.serve("GET", "/api/v2/users/@me/games-playing", "[{\"game_code\":\"g1\"},{\"game_code\":\"g2\"}]");
        List<List<GameInfo2>> lists = new ArrayList<>();
        // The callback may run more than once; only the first list is checked, and it must hold
        // both served games.
        ServiceLocator.get(TicketService.class).loadTicketList(lists::add);
        TestBackend.await(() -> !lists.isEmpty());
        assertEquals(2, lists.get(0).size());

        // With a null callback, the test waits for the DELETE request for g2 rather than for any
        // answer.
        ServiceLocator.get(TicketService.class).queryTicket("g2", null);
        TestBackend.await(() -> !TestBackend.requests("DELETE", "/api/v2/users/@me/games-playing/g2").isEmpty());
    }

    @Test
    public void queueRankFromTheStatusOnlyCountsDown() {
        GamePlayingService playing = ServiceLocator.getNamed("gaming", GamePlayingService.class);
        List<Integer> ranks = new ArrayList<>();
        // A null status is recorded as -1, so that emission still counts for the waits below.
        playing.getQueueLiveData().observeForever(status -> ranks.add(status == null ? -1 : status.rankNumber));
        int[] served = {3, 5, 2};
        // Ranks 3, 5 and 2 are served in turn, and each refresh waits for a new emission before
        // the next one is served.
        for (int i = 0; i < served.length; i++) {
            TestBackend.serve("GET", "/api/v2/users/@me/status", "{\"queue_status\":{\"game_code\":\"g1\",\"game_type\":\"mobile\",\"rank_number\":"
                    + served[i] + ",\"rank_queue_time\":" + served[i] + "}}");
            int before = ranks.size();
            playing.refreshGameStatus();
            TestBackend.await(() -> ranks.size() > before);
        }
        // The refresh that served 5 still emits, but with 3, so the last two values are 3 then 2:
        // the rank only counts down.
        assertEquals(Integer.valueOf(3), ranks.get(ranks.size() - 2));
        assertEquals(Integer.valueOf(2), ranks.get(ranks.size() - 1));
    }

    @Test
    public void coinOnlyGameStartsOnlyForAPcAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // The callback records each answer and returns Unit to satisfy the Kotlin function type.
        GameOnlyCoinDialog gate = new GameOnlyCoinDialog(activity, allowed -> {
            answers.add(allowed);
            return Unit.INSTANCE;
        });
        TestBackend.serve("GET", "/api/v2/users/@me", "{\"coins\":0}");
        // With 0 coins the check shows a dialog and records no answer.
        gate.check();
        TestBackend.await(GameLauncherTest::dialogShowing);
        assertTrue(answers.isEmpty());

        TestBackend.serve("GET", "/api/v2/users/@me", "{\"coins\":10}");
        // With 10 coins the second check must answer true.
        gate.check();
        TestBackend.await(() -> !answers.isEmpty());
        assertEquals(Boolean.TRUE, answers.get(0));
    }

    @Test
    public void usedUpTrialIsRefusedWithItsMessage() {
        // A new launcher keeps this test's status apart from the shared instance used by the other
        // tests.
        GameLauncher.DefaultLauncher launcher = new GameLauncher.DefaultLauncher();
        List<GameLauncher.StatusInfo> failures = new ArrayList<>();
        launcher.statusListeners.add((status, progress, info) -> failures.add(info));
        GameInfo gameInfo = new GameInfo();
        gameInfo.gameCode = "g1";
        gameInfo.trialRemain = new TrialGameRemainResp();
        gameInfo.trialRemain.isLimitTime = true;
        // A limited trial with 0 time left is the used-up case.
        gameInfo.trialRemain.limitTime = 0;

        // checkPlayPermission is static and takes the launcher it acts on as its first argument.
        GameLauncher.DefaultLauncher.checkPlayPermission(launcher, Robolectric.buildActivity(Activity.class).setup().get(), gameInfo, new AuthResult());

        assertEquals(GameLauncher.LauncherStatus.FAIL, launcher.status);
        // The failure carries the default error code and the time-limit message from the app's
        // strings.
        assertEquals(GameLauncher.defaultErrorCode, failures.get(0).errorCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_game_time_limit), failures.get(0).message);
    }

    @Test
    public void error1208ReachesTheCancelDelegateOfWhoeverShowsIt() {
        GameLauncher.DefaultLauncher launcher = new GameLauncher.DefaultLauncher();
        boolean[] cancelled = {false};
        int[] code = {0};
        launcher.statusListeners.add((status, progress, info) -> {
            code[0] = info.errorCode;
            // The listener sets the cancel callback's delegate, so whoever shows the error decides
            // what cancel does.
            info.cancelCallback.delegate = () -> cancelled[0] = true;
        });

        // By the time this returns, the cancel callback has already run and reached the delegate
        // set during the same call.
        launcher.failWithException(1208, "signed in elsewhere", null);

        assertEquals(1208, code[0]);
        assertTrue(cancelled[0]);
    }

    @Test
    public void queueSuccessCountsDownAndRefusalDestroysTheTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UIPushService push = (UIPushService) ServiceLocator.getNamed("push", PushService.class);
        push.service = new SentPush();
        // Privacy agreed, the app is in the foreground on some screen other than the main one.
        AppCore.INSTANCE.onPrivacyAgreed();
        Robolectric.buildActivity(Activity.class).setup();
        // A queue-success push for g1 and ticket t1 with 60 seconds, plus a gateway URL, is fed in
        // through the push service's callback.
        push.callback.onPushMessage(PushServer.queueSuccess("g1", "t1", 60).put("gateway_url", "http://127.0.0.1/gw").toString());
        // The offer is started from work posted to the main looper, so the looper must be idled
        // before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), offer.getComponent().getClassName());

        Robolectric.buildActivity(PushActivity.class, offer).setup();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String first = dialog.messageText.toString();
        // The ticket's expiry is read off the wall clock, the ticks run on the main looper.
        Thread.sleep(2100);
        // The real sleep moves the wall clock that the expiry is measured against; idling 3 s on
        // the looper runs the ticks that redraw the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Under load more than 2.1 s may pass, so the later count is bounded from above only.
        int from = Integer.parseInt(first.replaceAll("\\D.*", ""));
        int to = Integer.parseInt(dialog.messageText.toString().replaceAll("\\D.*", ""));
        // The count must start at 59 or more, drop by at least 2 and stay above 30.
        assertTrue(first + " -> " + dialog.messageText, from >= 59 && to <= from - 2 && to > 30);

        // Refusal: a second offer's cancel destroys the ticket through the push channel.
        Robolectric.buildActivity(PushActivity.class, offer).setup();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        // The cancel on the second offer must make destroy_ticket the last push message sent.
        String destroy = SentPush.sent.get(SentPush.sent.size() - 1);
        assertTrue(destroy, destroy.contains("\"op\":\"destroy_ticket\""));
    }
}
