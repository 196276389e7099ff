package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] content = new byte[64 * 1024];
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private String url;

    /** Serves content, honouring "Range: bytes=N-" with 206, as the back end does. */
    @Before
    public void serve() throws Exception {
        new Random(7).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (ranges) {
                ranges.add(String.valueOf(range));
            }
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, content.length - from);
            } catch (Exception ignored) {
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static final class Recorder implements DownloadCallback {
        final List<String> events = new ArrayList<>();
        boolean verified = true;
        long progress;
        File done;

        @Override
        public void onLength(long length) {
            events.add("length " + length);
        }

        @Override
        public boolean checkCache(String md5, long length) {
            return false;
        }

        @Override
        public void onProgress(long current, long length) {
            progress = current;
        }

        @Override
        public boolean verifyFile(File file) {
            return verified;
        }

        @Override
        public void onDownloaded(File file) {
            done = file;
        }

        @Override
        public void onStatus(int code, long count) {
            events.add("status " + code);
        }
    }

    @Test
    public void resumesFromAPartialFileAndGoesOnAfterPause() throws Exception {
        File dir = folder.newFolder();
        File file = new File(dir, "game.apk");
        Files.write(file.toPath(), java.util.Arrays.copyOf(content, 20000));
        Recorder recorder = new Recorder();
        DownloadManager manager = new DownloadManager();
        manager.callback = recorder;
        manager.enqueue(new DownloadRequest(url, dir.getPath(), "game.apk", 20000, 0));
        await(() -> recorder.done != null);
        assertEquals("bytes=20000-", ranges.get(0));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertTrue(recorder.events.isEmpty());

        // A capped download paused midway goes on from the bytes its file holds.
        file.delete();
        Recorder second = new Recorder();
        manager.callback = second;
        manager.enqueue(new DownloadRequest(url, dir.getPath(), "game.apk", 0, 16 * 1024));
        await(() -> second.progress > 0);
        manager.pause();
        Thread.sleep(1500);
        long partial = file.length();
        assertTrue(partial > 0 && partial < content.length);
        manager.prepare();
        manager.start();
        await(() -> second.done != null);
        assertEquals("bytes=" + partial + "-", ranges.get(2));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(List.of("length " + content.length), second.events);
    }

    @Test
    public void aFileThatFailsVerificationIsReportedNotDelivered() throws Exception {
        Recorder recorder = new Recorder();
        recorder.verified = false;
        TaskObserver observer = new TaskObserver();
        observer.setCallback(recorder);
        observer.start(new DownloadRequest(url, new File(folder.getRoot(), "x.apk").getPath()));
        await(() -> recorder.events.contains("status 4"));
        assertEquals(null, recorder.done);
    }
}
