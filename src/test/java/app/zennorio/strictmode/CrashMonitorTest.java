/*
 * Checks that once the crash monitor is started, an exception thrown on a worker thread is
 * recorded together with the app's info and brings up the crash screen showing its message. The
 * test gives its own thread the default uncaught-exception handler that is in place after start
 * and waits for that thread to end. It then reads the recorded params as JSON and builds the
 * activity from the intent that was started, to read the message off the screen.
 */
package app.zennorio.strictmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.android.zennorio.crash.EscapeTunnelActivity;
import com.netease.androidcrashhandler.NTCrashHunterKit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception: the crash monitor records the app's info and opens the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashMonitorTest {

    @Test
    public void thrownExceptionIsRecordedAndShownOnTheCrashScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashMonitor.instance.start(app);
        // The handler is read only after start, so it is whatever start left as the default;
        // setting it on the worker sends the exception straight to it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.setUncaughtExceptionHandler(handler);
        worker.start();
        // join returns only after the handler has run on the worker, so the recorded info and the
        // started intent exist before the asserts read them.
        worker.join();

        JSONObject info = new JSONObject(NTCrashHunterKit.sharedKit().getmCurrentParamsInfo().getParam("info"));
        assertEquals(false, info.get("IS_LOGIN"));
        assertTrue(info.has("REVISION"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EscapeTunnelActivity.class.getName(), intent.getComponent().getClassName());
        EscapeTunnelActivity screen = Robolectric.buildActivity(EscapeTunnelActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The message is found by position, as the second child of the content's first child; any
        // change to that layout order breaks this cast.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertTrue(text.getText().toString().contains("boom in worker"));
    }
}
