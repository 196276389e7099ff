package com.netease.android.cloudgame.gaming.core.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.xy3dminicg.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.netease.android.cloudgame.gaming.view.dialog.GameOnlyCoinDialog;

import app.gaming.launch.GameLaunchService;
import app.gaming.playing.GamePlayingService;
import app.platform.misc.AuthResult;
import app.service.ServiceLocator;
import app.service.api.EventListener;
import app.service.api.PlaybackService;
import app.service.api.TicketService;
import app.session.model.GameInfo;
import app.session.model.PlayingGameInfo;
import app.ui.dialog.ConfirmDialog;
import backend.StandInServer;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameLauncherTest {
    private static StandInServer server;
    private static File data;

    /** The push channel as the launcher sees it: what the app sends is kept. */
    public static final class SentPush implements PlaybackService {
        public static final List<String> sent = new ArrayList<>();

        public void init() {
        }

        public void pause() {
        }

        public void stop() {
        }

        public void addSink(EventListener sink) {
        }

        public void removeSink(EventListener sink) {
        }

        public boolean isPlaying() {
            return true;
        }

        public void setMuted(boolean muted) {
        }

        public boolean isMuted() {
            return false;
        }

        public void send(String message) {
            sent.add(message);
        }
    }

    private static void write(File dir, String path, String json) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("launch").toFile();
        server = StandInServer.start(data);
        String ping = server.baseUrl().replaceAll("/+$", "") + "/ping";
        write(data, "GET/ping.json", "{}");
        write(data, "GET/api/v2/games/g1.json", "{\"game_code\":\"g1\",\"game_type\":\"mobile\"}");
        write(data, "GET/api/v2/game_time_remain.json", "{\"is_limit_time\":false}");
        write(data, "GET/api/v2/speed_test.json", "{\"no_speed_test\":true}");
        // Two regions: "near" answers first, "quiet" has the shorter queue.
        write(data, "GET/api/v2/media-servers.json", "[{\"region\":\"near\",\"name\":\"Near\",\"ping_url\":\"" + ping
                + "\",\"latency_required\":3000,\"load\":9},{\"region\":\"quiet\",\"name\":\"Quiet\",\"ping_url\":\"" + ping
                + "\",\"latency_required\":3000,\"load\":1}]");
        ServiceLocator.register("gaming", GameLaunchService.class);
        ServiceLocator.register("push", SentPush.class);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A condition that never holds just lets the pending work finish (about 2 s).
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickSure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ConfirmDialog) dialog).sureButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRunsTheChecksAndJoinsTheChosenRegionsQueue() throws Exception {
        GameLauncher.DefaultLauncher launcher = (GameLauncher.DefaultLauncher) GameLauncher.instance;
        List<GameLauncher.LauncherStatus> seen = new ArrayList<>();
        launcher.statusListeners.add((status, progress, info) -> seen.add(status));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ServiceLocator.get(TicketService.class).launchPayment(activity, "g1", "mobile", "test");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The price is confirmed, then the regions differ: the faster queue is chosen.
        while (!seen.contains(GameLauncher.LauncherStatus.PENDING_TICKET)) {
            clickSure();
            await(() -> seen.contains(GameLauncher.LauncherStatus.PENDING_TICKET)
                    || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        }
        clickSure();
        await(() -> !SentPush.sent.isEmpty());

        assertTrue(seen.contains(GameLauncher.LauncherStatus.LATENCY_DETECTING));
        assertEquals(GameLauncher.LauncherStatus.QUEUING, launcher.status);
        assertTrue(SentPush.sent.get(0), SentPush.sent.get(0).contains("\"op\":\"enqueue\"")
                && SentPush.sent.get(0).contains("\"region\":\"quiet\""));
    }

    @Test
    public void gamesPlayingAreListedAndDeleted() throws Exception {
        write(data, "GET/api/v2/users/@me/games-playing.json", "[{\"game_code\":\"g1\"},{\"game_code\":\"g2\"}]");
        List<List<PlayingGameInfo>> lists = new ArrayList<>();
        ServiceLocator.get(TicketService.class).loadTicketList(lists::add);
        await(() -> !lists.isEmpty());
        assertEquals(2, lists.get(0).size());

        ServiceLocator.get(TicketService.class).queryTicket("g2", null);
        await(() -> server.requests().stream().anyMatch(r -> "DELETE".equals(r.method)));
        assertTrue(server.requests().stream().anyMatch(r -> "DELETE".equals(r.method) && r.path.endsWith("/games-playing/g2")));
    }

    @Test
    public void queueRankFromTheStatusOnlyCountsDown() throws Exception {
        GamePlayingService playing = ServiceLocator.getNamed("gaming", GamePlayingService.class);
        int[] served = {3, 5, 2};
        int[] shown = {3, 3, 2};
        for (int i = 0; i < served.length; i++) {
            write(data, "GET/api/v2/users/@me/status.json", "{\"queue_status\":{\"game_code\":\"g1\",\"game_type\":\"mobile\",\"rank_number\":"
                    + served[i] + ",\"rank_queue_time\":" + served[i] + "}}");
            int before = server.requests().size();
            playing.refreshGameStatus();
            await(() -> server.requests().size() > before);
            await(() -> false);
            assertEquals(shown[i], playing.getQueueLiveData().getValue().rankNumber);
        }
    }

    @Test
    public void coinOnlyGameStartsOnlyForAPcAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        GameOnlyCoinDialog gate = new GameOnlyCoinDialog(activity, allowed -> {
            answers.add(allowed);
            return Unit.INSTANCE;
        });
        write(data, "GET/api/v2/users/@me.json", "{\"coins\":0}");
        gate.check();
        await(() -> false);
        assertTrue(answers.isEmpty());

        write(data, "GET/api/v2/users/@me.json", "{\"coins\":10}");
        gate.check();
        await(() -> !answers.isEmpty());
        assertEquals(Boolean.TRUE, answers.get(0));
    }

    @Test
    public void usedUpTrialIsRefusedWithItsMessage() {
        GameLauncher.DefaultLauncher launcher = new GameLauncher.DefaultLauncher();
        List<GameLauncher.StatusInfo> failures = new ArrayList<>();
        launcher.statusListeners.add((status, progress, info) -> failures.add(info));
        GameInfo gameInfo = new GameInfo();
        gameInfo.gameCode = "g1";
        gameInfo.trialRemain = new TrialGameRemainResp();
        gameInfo.trialRemain.isLimitTime = true;
        gameInfo.trialRemain.limitTime = 0;

        GameLauncher.DefaultLauncher.checkPlayPermission(launcher, Robolectric.buildActivity(Activity.class).setup().get(), gameInfo, new AuthResult());

        assertEquals(GameLauncher.LauncherStatus.FAIL, launcher.status);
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
            info.cancelCallback.delegate = () -> cancelled[0] = true;
        });

        launcher.failWithException(1208, "signed in elsewhere", null);

        assertEquals(1208, code[0]);
        assertTrue(cancelled[0]);
    }
}
