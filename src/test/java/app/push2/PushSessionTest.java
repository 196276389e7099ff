/*
 * Robolectric tests for the push service after sign-in. The tests check that it opens a socket to
 * a local PushServer, sends the signed-in uid and token, and passes pushed messages into the app.
 * Each test drives the service through the ServiceController built in setUp, whose binder is wired
 * to bindService. The server is shared by the whole class and its counters (auths, connections,
 * pings) are never reset, so every test records a baseline before acting and compares against it.
 * The push worker's delays run on the main looper's clock, so most waits advance that clock
 * instead of only polling.
 */
package app.push2;

import static app.network.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.netease.android.cloud.push.AlarmReceiver;
import com.netease.android.cloud.push.PushService;
import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;

import app.gaming.playing.GamePlayingService;
import app.platform.misc.ProcessUtils;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.session.SessionManager;
import pushserver.PushServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** After sign-in the push service connects to the push stand-in, authenticates and relays its pushes; ping and reconnect. */
@RunWith(RobolectricTestRunner.class)
public class PushSessionTest {
    /**
     * Launched once per class; its auth, connection and ping counts add up across tests, which is
     * why each test reads them first.
     */
    private static PushServer server;

    private Application app;
    private ServiceController<PushService> controller;

    @BeforeClass
    public static void startPushServer() {
        // Launched before any service is built, so the address is already set when the push code
        // reads cg.push.
        server = PushServer.launch();
        // RuntimeEnv takes the push socket's address from cg.push.
        System.setProperty("cg.push", server.url());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The account service outlives each test's Application: nobody is signed in yet.
        ((AccountPlugin) ServiceLocator.get(AccountService.class)).currentUid = "";
        // create() only runs onCreate; the start command is delivered later by signIn, using the
        // intent that sign-in itself sends.
        controller = Robolectric.buildService(PushService.class).create();
        // bindService gets the push service's binder, as on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), controller.get().onBind(null));
    }

    @After
    public void tearDown() {
        // Stops this test's channel so its socket does not keep talking to the shared server while
        // the next test runs.
        controller.get().pushChannel.stop();
        // Drops the cached session manager so the next test does not begin with this test's stored
        // session.
        SessionManager.instance = null;
    }

    /** Advances the clock (the push worker's delays run on it) until the condition holds. */
    private static void awaitClock(BooleanSupplier done) {
        // Each poll first advances the main looper by 20 ms of virtual time, so delayed posts fall
        // due, then checks the condition; await repeats the poll.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Signs the stored session in; the push service started on sign-in runs its start command. */
    private void signIn() {
        Bundle session = new Bundle();
        session.putString("UID", "42");
        session.putString("TOKEN", "t-42");
        // Saving the session and flushing the account service makes the app act on the sign-in,
        // and that starts the push service.
        SessionManager.getInstance().saveSession(session);
        ServiceLocator.get(AccountService.class).flush();
        // Robolectric records startService calls instead of running them, so the test checks that
        // the recorded intent names PushService and then delivers it itself with start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        controller.withIntent(started).startCommand(0, 1);
    }

    @Test
    public void signInConnectsAuthenticatesAndQueueStatusPushUpdatesTheQueue() throws Exception {
        // Baseline, because earlier tests' auths stay in the shared list.
        int auths = server.auths.size();
        signIn();
        // The auth arrives from the worker thread; once a new one is recorded, the last entry is
        // this test's.
        awaitClock(() -> server.auths.size() > auths);
        JSONObject auth = server.auths.get(server.auths.size() - 1);
        assertEquals("42", auth.getString("user_id"));
        assertEquals("t-42", auth.getString("token"));

        GamePlayingService playing = ServiceLocator.getNamed("gaming", GamePlayingService.class);
        // The pushed queue status must reach GamePlayingService's LiveData with game code g1 and
        // rank 5.
        server.push(PushServer.queueStatus("g1", "mobile", 5, 3));
        await(() -> playing.getQueueLiveData().getValue() != null);
        DataQueueStatus queue = playing.getQueueLiveData().getValue();
        assertEquals("g1", queue.gameCode);
        assertEquals(5, queue.rankNumber);
    }

    @Test
    public void destroyingTheServiceClosesItsPushConnection() throws Exception {
        int auths = server.auths.size();
        signIn();
        awaitClock(() -> server.auths.size() > auths);
        // destroy() runs onDestroy; the server's connection list going empty shows the client
        // closed its socket.
        controller.destroy();
        await(() -> server.getConnections().isEmpty());
    }

    @Test
    public void aMessageQueuedBeforeTheAppBindsIsNotifiedOnce() throws Exception {
        // In its own process the push service posts notifications itself.
        ProcessUtils.isMainProcessCache = false;
        try {
            // The message is delivered before any callback is registered, so nothing can receive
            // it yet. Registering the app's callback afterwards must produce exactly one
            // notification, neither none nor a duplicate.
            controller.get().onMessage(PushServer.userMessage("m9", "Title", "Hello").toString());
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().binder.registerCallback(((UIPushService) ServiceLocator.getNamed("push", app.service.api.PushService.class)).callback);
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
        } finally {
            // Reset to null so later tests work out the process again.
            ProcessUtils.isMainProcessCache = null;
        }
    }

    @Test
    public void keepAlivePingsAnOpenSocketAndReconnectsADroppedOneAfter3s() throws Exception {
        int connections = server.connections;
        int auths = server.auths.size();
        signIn();
        awaitClock(() -> server.auths.size() > auths);
        // The sign-in must open exactly one new connection.
        assertEquals(connections + 1, server.connections);

        int pings = server.pings;
        // The keep-alive alarm's receiver pings the open socket.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        await(() -> server.pings > pings);

        // A dropped socket is taken up again by the next ping, 3 s later.
        PushImpl channel = (PushImpl) controller.get().pushChannel;
        server.dropAll();
        // Waits until the client sees the drop, so the next alarm takes the reconnect path and
        // does not ping a dead socket.
        await(() -> !channel.socket.isOpen());
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        await(() -> channel.reconnectPending);
        // After 2900 ms of clock plus 300 ms of real time for the worker to act, the count must
        // still be connections + 1: the reconnect is not due before 3 s. Advancing the clock
        // further then brings a new auth and a second connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        Thread.sleep(300);
        assertEquals(connections + 1, server.connections);
        int reauths = server.auths.size();
        awaitClock(() -> server.auths.size() > reauths);
        assertEquals(connections + 2, server.connections);
    }
}
