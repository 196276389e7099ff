/*
 * Runs the signalling socket client against a local gateway and records its listener callbacks as
 * strings, with each data message recorded by its operate value. The first test drops the
 * connection, expects one reset and a second open, and checks that a sent input reaches the
 * gateway. It then shuts the gateway down and expects one unreachable with no third open. The
 * second test checks that a drop while paused, and a stopStream, are each followed by no new open
 * within twice the retry delay.
 */
package app.gaming.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.InputData;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The signalling socket's rules: a dropped socket comes back; a stopped or paused one stays down. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    private GatewayServer gateway;
    private SocketClient client;
    /**
     * Callbacks arrive on the client's threads while the test thread reads, hence the
     * copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final SocketClient.StreamListener listener = new SocketClient.StreamListener() {
        @Override
        public void onStreamOpened(SocketClient socket) {
            events.add("open");
        }

        @Override
        public void onStreamData(SocketClient socket, Data data, String desc) {
            events.add(data.getOperate());
        }

        @Override
        public void onStreamReset() {
            events.add("reset");
        }

        @Override
        public void onStreamUnreachable() {
            events.add("unreachable");
        }
    };

    @Before
    public void setUp() {
        gateway = GatewayServer.launch();
        client = new SocketClient();
    }

    @After
    public void tearDown() {
        client.release();
        gateway.shutdown();
    }

    /**
     * Sleep-polls for up to 10 s and fails with "timed out" as soon as the deadline passes. Unlike
     * the other tests' helpers, it does not idle the main looper.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private long count(String event) {
        return events.stream().filter(event::equals).count();
    }

    @Test
    public void reopensAfterADroppedSocketAndGivesUpWhenTheGatewayIsGone() throws Exception {
        client.connect(gateway.url(), "", listener);
        await(() -> count("open") == 1);

        gateway.dropAll();
        await(() -> count("open") == 2);
        // Exactly one reset is reported, between the first and the second open.
        assertEquals(1, count("reset"));
        client.send(new InputData("131 1"));
        await(() -> gateway.inputs.contains("131 1"));

        // With the gateway gone there is nothing to reconnect to. The test expects one unreachable
        // and the open count still at 2.
        gateway.shutdown();
        await(() -> count("unreachable") == 1);
        assertEquals(2, count("open"));
    }

    @Test
    public void aStoppedOrPausedStreamIsNotReopenedUntilAskedTo() throws Exception {
        client.connect(gateway.url(), "", listener);
        await(() -> count("open") == 1);

        client.paused = true;
        gateway.dropAll();
        // Twice the retry delay gives a reconnect attempt time to happen, so an open here would
        // show the pause was not honoured.
        Thread.sleep(2 * SocketClient.RETRY_DELAY_MS);
        assertEquals(1, count("open"));

        client.paused = false;
        // After clearing paused, an explicit reconnect brings the second open.
        client.reconnect(false);
        await(() -> count("open") == 2);

        client.stopStream();
        Thread.sleep(2 * SocketClient.RETRY_DELAY_MS);
        assertEquals(2, count("open"));
        // Neither the drop while paused nor stopStream reports a reset, unlike the drop in the
        // first test.
        assertEquals(0, count("reset"));
    }
}
