/*
 * Feeds upload-log push commands to NotifyHandler and watches the POSTs that the shared
 * TestBackend records at /api/v1/uploaded-log. A range from 100 to 200 is reported with the user
 * id and the range. A reversed range sends nothing. Each test counts matching requests first,
 * because the request log is shared across tests.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.netease.android.cloudgame.application.CGApp;

import app.network.TestBackend;
import backend.StandInServer;
import pushserver.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The upload-log push command reads the log range and reports it to the back end. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private static final String PATH = "/api/v1/uploaded-log";

    @Before
    public void setUp() {
        // Starts the shared back end before any command can send a request.
        TestBackend.server();
        CGApp.application = RuntimeEnvironment.getApplication();
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Test
    public void uploadLogCommandPostsTheRangeToBackend() {
        int before = TestBackend.requests("POST", PATH).size();
        new NotifyHandler().handleResponse(CGApp.getApplication(), PushServer.uploadLog("u1", "tk", 100, 200).toString());

        TestBackend.await(() -> TestBackend.requests("POST", PATH).size() > before);
        List<StandInServer.Request> posts = TestBackend.requests("POST", PATH);
        // The last matching POST is taken as this test's, since earlier ones may come from other
        // tests.
        String body = posts.get(posts.size() - 1).body;
        assertTrue(body, body.contains("u1"));
        // No log file lies in the range, so the report carries the range itself.
        assertTrue(body, body.contains("LogServiceIsFine_100-200"));
    }

    @Test
    public void invalidRangeIsDropped() throws Exception {
        int before = TestBackend.requests("POST", PATH).size();
        new NotifyHandler().handleResponse(CGApp.getApplication(), PushServer.uploadLog("u1", "tk", 200, 100).toString());
        // There is no event to wait on when nothing should be sent, so a fixed wait gives a stray
        // POST time to show up.
        Thread.sleep(300);
        assertEquals(before, TestBackend.requests("POST", PATH).size());
    }
}
