/*
 * Checks the mini-game download task against a local APK server. One test leaves a partial file
 * and a matching resume-cache entry, so the download has to continue with a byte range. The other
 * passes an MD5 that cannot match, so the finished file is refused. A single listener records
 * start, finished, cancel, error and installed events in order. Each test polls that list while
 * idling the main looper, so callbacks posted there are delivered.
 */
package app.gaming.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.network.ApkServer;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MiniDownloaderTest {
    private static final String APP_ID = "com.example.minigame.full";

    /**
     * Progress and status callbacks are not recorded, which keeps the expected lists short and
     * exact in order.
     */
    private final List<String> events = new ArrayList<>();
    private ApkServer server;
    private byte[] apk;
    private MiniDownloader.MiniDownloadTask task;

    @Before
    public void setUp() throws Exception {
        server = new ApkServer();
        apk = ApkServer.bytes("mini.apk");
        // MiniDownloadTask is an inner class, so it needs an enclosing downloader instance.
        task = new MiniDownloader().new MiniDownloadTask();
        task.addListener(new MiniDownloader.DownloadObserver() {
            public void onStart(MiniDownloadData data) { events.add("start"); }
            public void onStatusUpdate(long downloadedSize, long totalSize) { }
            public void onDownloadProgress(long downloadedSize, long totalSize) { }
            public void onFinished() { events.add("finished"); }
            public void onCancel() { events.add("cancel"); }
            public void onError(int error, String msg) { events.add("error " + error); }
            public void onNotInstalled() { }
            public void onInstalled() { events.add("installed"); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 20 s and idles the main looper each round so posted listener callbacks run.
     * The last assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String md5(byte[] bytes) throws Exception {
        // Treats the digest as an unsigned number and pads it to 32 lowercase hex digits, so a
        // digest starting with byte 0x0a prints as "0a...".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void aPartlyDownloadedApkResumesFromItsCachedProgressAndIsVerified() throws Exception {
        // An earlier run left the first 300 bytes and recorded them in the resume cache.
        File file = task.buildApkFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(apk, 300));
        // The cache entry pairs the same URL with progress 300 and the file's current modification
        // time, next to the 300 bytes written just above.
        RuntimeEnvironment.getApplication().getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE).edit()
                .putString("url", server.url("mini.apk")).putLong("progress", 300)
                .putLong("last", file.lastModified()).putString("md5", "").commit();

        task.download(RuntimeEnvironment.getApplication(), new MiniDownloadData(APP_ID, server.url("mini.apk"), md5(apk)), false);
        // Waits for either outcome, so a failure shows up in the event assert below rather than as
        // a timeout.
        await(() -> events.contains("finished") || events.stream().anyMatch(e -> e.startsWith("error")));

        assertEquals(List.of("start", "finished"), events);
        // Exactly one GET was made, and it asked for the bytes from 300 onward. A request without
        // a range would have been logged as "null".
        assertEquals(List.of("bytes=300-"), server.ranges);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anApkWhoseMd5DiffersIsRefused() throws Exception {
        // The expected MD5 is taken from a one-byte array, so it cannot match the served APK.
        task.download(RuntimeEnvironment.getApplication(), new MiniDownloadData(APP_ID, server.url("mini.apk"), md5(new byte[]{1})), false);
        // Any event after "start" ends the wait; here that event should be the error.
        await(() -> events.size() > 1);

        assertEquals(List.of("start", "error 4"), events);
        assertFalse(task.isDownloadComplete());
    }
}
