package app.zennorio.strictmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

/** The crash monitor's block detector: a main thread stuck past its samples is logged with its stack. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST) // the main looper loops on its own thread, as on a device
public class BlockDetectorTest {

    private static long logged(String method) {
        return ShadowLog.getLogsForTag("NCG.BlockDetectUtil").stream().filter(log -> log.msg.contains(method)).count();
    }

    // Robolectric's clock moves only when a thread sleeps on it: the main thread holds on in 50 ms
    // steps of it, each taking a little real time for the detector's thread to run.
    private static void hold(long millis) {
        for (long held = 0; held < millis; held += 50) {
            SystemClock.sleep(50);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void work(CountDownLatch done) {
        hold(50);
        done.countDown();
    }

    private static void blockingWork(CountDownLatch done) {
        hold(1000);
        done.countDown();
    }

    @Test
    public void aMainThreadBlockedPastTheLimitIsLogged() throws Exception {
        CrashMonitor.instance.start(RuntimeEnvironment.getApplication());
        CountDownLatch done = new CountDownLatch(2);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> work(done));
        main.post(() -> blockingWork(done));
        done.await();
        // NcgLog writes from its own thread
        long end = System.currentTimeMillis() + 5000;
        while (logged(".blockingWork(") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(logged(".blockingWork(") > 0);
        assertEquals(0, logged(".work("));
    }
}
