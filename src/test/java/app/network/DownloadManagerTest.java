/*
 * Runs DownloadManager against a local ApkServer under Robolectric. The first test pre-fills the
 * target file with the first 20000 bytes of an APK. It checks that each request resumes from the
 * file's current length: once after enqueue, and again after pause, prepare and start. The second
 * test checks that a file failing verifyFile ends with status 4 and is never delivered. The
 * callback built by manager writes events, progress and done, which the tests read back while
 * await pumps the main looper.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ApkServer server = new ApkServer();
    private final List<String> events = new ArrayList<>();
    private long progress;
    private File done;

    /**
     * ApkServer's constructor runs as a field initializer and can throw a checked exception, so
     * every constructor must declare it, even this empty one.
     */
    public DownloadManagerTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper each round so callbacks posted there run,
     * then asserts the condition so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private DownloadManager manager(boolean verified) {
        DownloadManager manager = new DownloadManager();
        manager.callback = new DownloadCallback() {
            public void onLength(long length) { events.add("length " + length); }
            // checkCache always answers false, so every request goes to the server; verifyFile
            // returns the flag given to manager, so manager(false) drives the failure path.
            public boolean checkCache(String url, long length) { return false; }
            public void onProgress(long current, long length) { progress = current; }
            public boolean verifyFile(File file) { return verified; }
            public void onDownloaded(File file) { done = file; }
            public void onStatus(int code, long count) { events.add("status " + code); }
        };
        return manager;
    }

    @Test
    public void aDownloadGoesOnFromTheBytesItsFileHoldsAfterARestartOrAPause() throws Exception {
        byte[] apk = ApkServer.bytes("upgrade.apk");
        File dir = folder.newFolder();
        File file = new File(dir, "game.apk");
        Files.write(file.toPath(), Arrays.copyOf(apk, 20000));
        DownloadManager manager = manager(true);
        manager.enqueue(new DownloadRequest(server.url("upgrade.apk"), dir.getPath(), "game.apk", 20000, 0));
        // Waiting until progress passes 20000 proves bytes beyond the pre-filled part arrived
        // before the pause.
        await(() -> progress > 20000);
        manager.pause();
        // The sleep lets the paused transfer settle so the file length is stable; the assert shows
        // the pause left a partial file.
        Thread.sleep(300);
        long partial = file.length();
        assertTrue(partial > 20000 && partial < apk.length);

        manager.prepare();
        manager.start();
        await(() -> done != null);
        // The first Range header starts at the 20000 pre-filled bytes, the second at whatever
        // length the pause left.
        assertEquals(List.of("bytes=20000-", "bytes=" + partial + "-"), server.ranges);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // An empty list means neither onLength nor onStatus fired along the resumed path.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFileThatFailsVerificationIsReportedAndNotDelivered() throws Exception {
        manager(false).submit(new DownloadRequest(server.url("mini.apk"), new File(folder.getRoot(), "x.apk").getPath()));
        await(() -> events.contains("status 4"));
        assertEquals(null, done);
    }
}
