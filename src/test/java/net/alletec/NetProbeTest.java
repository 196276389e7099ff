/*
 * Tests NetProbe's ping and UDP probes against servers that the test itself starts on the loopback
 * address. Each test passes a callback that fills an AtomicReference. It then waits in await,
 * which runs the Robolectric main looper so that results posted there reach the callback. The ping
 * test needs a live HTTP server to be timed under 3000 ms, while a closed port must report exactly
 * 3000. The UDP test needs an echo server to lose no probe.
 */
package net.alletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The network check's probes, against servers of this test on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetProbeTest {

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper on each round. On
     * timeout it returns without failing, so an unset result shows up later as a
     * NullPointerException.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void pingMeasuresALiveServerAndGivesAnUnreachableOneTheFailureTime() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Length -1 answers 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        int closedPort;
        // Binding a socket and then closing it gives a port with nothing listening on it, for the
        // dead URL.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String live = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
        String dead = "http://127.0.0.1:" + closedPort + "/ping";
        AtomicReference<Map<String, Long>> result = new AtomicReference<>();

        // The LinkedHashSet keeps the live URL ahead of the dead one.
        NetProbe.startPingTest(new LinkedHashSet<>(Arrays.asList(live, dead)), result::set);
        await(result);
        server.stop(0);

        assertTrue(result.get().get(live) < 3000L);
        assertEquals(Long.valueOf(3000L), result.get().get(dead));
    }

    @Test
    public void udpEchoAnswersEveryProbe() throws Exception {
        DatagramSocket echo = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread echoer = new Thread(() -> {
            // Datagrams longer than 16 bytes are cut to 16 on receipt and echoed that way.
            byte[] buffer = new byte[16];
            try {
                // The loop ends only when the test closes the socket, which makes receive throw
                // into the silent catch.
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    echo.receive(packet);
                    echo.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        echoer.start();
        String target = "127.0.0.1:" + echo.getLocalPort();
        AtomicReference<Map<String, TestResult>> result = new AtomicReference<>();

        // The callback's second argument is ignored; only the result map is kept.
        NetProbe.startUdpTest(new LinkedHashSet<>(Arrays.asList(target)), (results, e) -> result.set(results));
        await(result);
        echo.close();

        TestResult answer = result.get().values().iterator().next();
        assertEquals(0f, answer.lostRate, 0f);
        assertTrue(answer.pingMs < 1000L);
    }
}
