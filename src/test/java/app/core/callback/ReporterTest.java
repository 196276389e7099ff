/*
 * Tests the behavior reporter against the local test back end: normal reports are written to a
 * cache directory and sent later by a sync task, while urgent ones are posted at once and cached
 * when the post fails. setUp sets the app's static application and main handler before it creates
 * and starts the reporter. The tests then poll the cache directory and the recorded POST requests
 * to /api/v1/behaviors with await.
 */
package app.core.callback;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.core2.EnhanceManager;
import app.network.TestBackend;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    private ReporterImpl reporter;

    @Before
    public void setUp() {
        TestBackend.server();
        CGApp.application = RuntimeEnvironment.getApplication();
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        EnhanceManager.setApplication(RuntimeEnvironment.getApplication());
        reporter = new ReporterImpl();
        // The device and account part of every report; built from the app's own class elsewhere.
        reporter.commonParams = new HashMap<>(Collections.singletonMap("project", "cg"));
        reporter.start();
    }

    private File[] cached() {
        // listFiles returns null when the directory does not exist yet, so that case counts as no
        // cached files.
        File[] files = new File(ReporterImpl.getReportFilePath(reporter, "user")).listFiles();
        return files == null ? new File[0] : files;
    }

    private long posted(String action) {
        // Counts recorded POST requests whose body holds the action in quotes; a request that
        // names the action twice still counts once.
        return requests("POST", "/api/v1/behaviors").stream().filter(r -> r.body.contains("\"" + action + "\"")).count();
    }

    @Test
    public void normalReportIsCachedThenSynced() {
        // Waits until a sync after start has set lastSyncTime, so the report made below should
        // stay cached until the explicit sync.
        await(() -> reporter.lastSyncTime != 0);
        reporter.reportBehaviorInternal(ReportLevel.NORMAL, "open_menu", Collections.singletonMap("page", "home"));
        await(() -> cached().length == 1);
        assertEquals(0, posted("open_menu"));

        // The sync task runs on the reporter's worker handler and is expected to post the cached
        // report and delete its file.
        reporter.workerHandler.post(reporter.syncTask);
        await(() -> cached().length == 0);
        assertEquals(1, posted("open_menu"));
        assertTrue(requests("POST", "/api/v1/behaviors").stream().anyMatch(r -> r.body.contains("\"page\":\"home\"")));
    }

    @Test
    public void urgentReportIsPostedAtOnceAndCachedWhenItFails() {
        reporter.reportBehaviorInternal(ReportLevel.URGENT, "pay_now", null);
        await(() -> posted("pay_now") == 1);
        assertEquals(0, cached().length);

        // The test back end answers with the status stored in a .status file for the path; the
        // finally block deletes that file so later requests get normal replies.
        status("POST", "/api/v1/behaviors", 503);
        try {
            reporter.reportBehaviorInternal(ReportLevel.URGENT, "pay_later", null);
            await(() -> cached().length == 1);
        } finally {
            new File(TestBackend.server().dataDir(), "POST/api/v1/behaviors.status").delete();
        }
        reporter.workerHandler.post(reporter.syncTask);
        await(() -> cached().length == 0);
        // Two posts for pay_later: the failed urgent post and the later sync of its cached copy.
        assertEquals(2, posted("pay_later"));
    }
}
