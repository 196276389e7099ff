/*
 * Tests drive a PortalPage and check what the app sends back. The page's messages go out as base64
 * relay chunks, and the app's replies are read back from the onBusiness scripts it runs. Each
 * message carries a number t; the app echoes t without an m as an acknowledgement, and sends
 * answers as messages with an m. An answer goes out again until the page acknowledges its t. The
 * cases are a cloudInit reply, a share request answered after the share dialog's first item is
 * clicked, a duplicated copy, and chunk joining.
 */
package app.webview.bridge;

import static app.webview.bridge.PortalPage.uniAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.netease.xy3dminicg.R;

import app.core2.EnhanceManager;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The H5 portal's page and the cloud platform's business messages: the page's bridge, the login
 * service's message bridge, its relay and the platform client's sink, as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalPage.Scripts.class)
public class BusinessBridgeTest {

    @Test
    public void aPlatformRequestForAReplyGetsItBackThroughTheAppsSink() throws Exception {
        PortalPage page = new PortalPage();
        page.sendsUniRequest("{\"methodId\":\"cloudInit\"}", 1);
        List<JSONObject> got = page.receives();
        // the page's message is acknowledged, then answered
        assertEquals(1, got.get(0).getLong("t"));
        assertFalse(got.get(0).has("m"));
        JSONObject answer = uniAnswer(got);
        assertEquals("cloudInit", answer.getString("methodId"));
        // props is a JSON string nested inside the answer, so it is parsed a second time.
        assertTrue(new JSONObject(answer.getString("props")).has("FEATURE_HAS_PRESENT_QRCODE_SCANNER"));
    }

    @Test
    public void aPagesShareRequestReachesTheShareDialogAndItsAnswerReachesThePage() throws Exception {
        PortalPage page = new PortalPage();
        String request = new JSONObject().put("channel", new JSONArray().put("CGCopy"))
                .put("title", "Play").put("url", "https://example.test/p").toString();
        page.sends(new JSONObject().put("m", "share").put("p1", request).put("t", 1));
        // Draining the acknowledgement here leaves the later receives call only what follows the
        // share click.
        page.receives();
        GridView grid = EnhanceManager.client.dialog.findViewById(R.id.enhance_share_grid);
        // Clicks grid position 0 of the share dialog; the request listed only the CGCopy channel.
        grid.performItemClick(null, 0, 0);

        JSONObject shared = null;
        // Keeps the last onShare message among those returned.
        for (JSONObject message : page.receives()) {
            if ("onShare".equals(message.optString("m"))) {
                shared = message;
            }
        }
        assertEquals("CGCopy", shared.getString("channel"));
        assertEquals(0, shared.getInt("result"));
    }

    @Test
    public void eachCopyIsAcknowledgedAndHandledOnceAndTheAnswerIsResentUntilAcknowledged() throws Exception {
        PortalPage page = new PortalPage();
        // The same message t=7 is sent twice, and each copy is acknowledged, but only one answer
        // comes back.
        page.sendsUniRequest("{\"methodId\":\"cloudPayByIndex\"}", 7);
        page.sendsUniRequest("{\"methodId\":\"cloudPayByIndex\"}", 7);
        List<JSONObject> got = page.receives();
        int acks = 0;
        int answers = 0;
        long answered = 0;
        for (JSONObject message : got) {
            if (!message.has("m")) {
                assertEquals(7, message.getLong("t"));
                acks++;
            } else {
                answers++;
                // answered keeps the answer's own t, which the page must echo to stop the resend.
                answered = message.getLong("t");
            }
        }
        assertEquals(2, acks);
        assertEquals(1, answers);

        // Advancing the main looper one second of fake time lets the resend run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        boolean resent = false;
        for (JSONObject message : page.receives()) {
            resent |= message.getLong("t") == answered;
        }
        assertTrue(resent);
        // A message carrying only t acknowledges the answer with that number.
        page.sends(new JSONObject().put("t", answered));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After the acknowledgement, three more seconds bring no scripts at all.
        assertTrue(page.receives().isEmpty());
    }

    @Test
    public void aMessageInChunksIsJoinedAndANewBatchDropsAPartialOne() throws Exception {
        PortalPage page = new PortalPage();
        // dropped is cut to its first 8 characters and never completed; joined is split into two
        // halves of one batch.
        String dropped = PortalPage.base64("{\"m\":\"sendUniReq\",\"p1\":\"{}\",\"t\":1}");
        String joined = PortalPage.base64("{\"m\":\"sendUniReq\",\"p1\":\"{\\\"methodId\\\":\\\"cloudPayByIndex\\\"}\",\"t\":2}");
        int half = joined.length() / 2;
        // Chunk format "prefix,count,batch,part": count 2 means batch aaaa waits for a second
        // part, which never comes.
        page.sendsChunk("0,2,aaaa," + dropped.substring(0, 8));
        // Starting batch bbbb discards the unfinished aaaa, so message t=1 is never handled.
        page.sendsChunk("0,2,bbbb," + joined.substring(0, half));
        page.sendsChunk("0,2,bbbb," + joined.substring(half));
        List<JSONObject> got = page.receives();
        assertEquals(2, got.get(0).getLong("t"));
        assertEquals("cloudPayByIndex", uniAnswer(got).getString("methodId"));
        // Exactly two messages come back, the acknowledgement and answer for t=2, and nothing for
        // t=1.
        assertEquals(2, got.size());
    }
}
