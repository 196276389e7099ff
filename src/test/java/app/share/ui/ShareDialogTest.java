/*
 * Robolectric tests for a portal page asking the app to share. A PortalPage sends a message with m
 * "share" and the share JSON as a string in p1. The app shows a dialog held in
 * EnhanceManager.client.dialog, and the page receives an "onShare" message carrying channel and
 * result. Tests read the labels in the dialog's grid, click entries by position and check the
 * answer. They expect -1 when the share ends cancelled or the request lacks a url, -2 for an
 * unsupported channel or a failed poster save, and 0 when the poster screen opens.
 */
package app.share.ui;

import static app.network.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.core.ShareHelper;
import com.netease.xy3dminicg.R;

import app.core2.EnhanceManager;
import app.network.TestBackend;
import app.webview.bridge.PortalPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The portal page asks the app to share: the share dialog, the poster screen, and the answer the page gets (onShare). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalPage.Scripts.class)
public class ShareDialogTest {

    /** A page share offering the app's channels and the given extra ones. */
    private static JSONObject pageShare(String... extraChannels) throws Exception {
        // Starts from every channel ShareHelper reports as shareable (a comma-separated list),
        // then appends the extras. So pageShare("CGCopy", "CGPoster") ends with those two names.
        JSONArray channels = new JSONArray();
        for (String c : ShareHelper.INSTANCE.getShareAbility().split(",")) {
            channels.put(c);
        }
        for (String c : extraChannels) {
            channels.put(c);
        }
        return new JSONObject().put("channel", channels).put("title", "Play").put("url", "https://example.test/p");
    }

    private static PortalPage asks(JSONObject share) throws Exception {
        TestBackend.server();
        PortalPage page = new PortalPage();
        // The share JSON goes as a string, not a nested object, in p1.
        page.sends(new JSONObject().put("m", "share").put("p1", share.toString()).put("t", 1));
        return page;
    }

    /** The share's answer the page gets. */
    private static JSONObject answer(PortalPage page) throws Exception {
        // Polls up to 1000 times with 10 ms sleeps, about 10 s, scanning each batch of received
        // messages for the first one whose m is onShare; otherwise it fails.
        for (int i = 0; i < 1000; i++) {
            for (JSONObject message : page.receives()) {
                if ("onShare".equals(message.optString("m"))) {
                    return message;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the page got no answer");
    }

    private static GridView shownGrid() {
        // The dialog is shown asynchronously, so the wait needs it both set and showing before its
        // grid is read.
        await(() -> EnhanceManager.client.dialog != null && EnhanceManager.client.dialog.isShowing());
        return EnhanceManager.client.dialog.findViewById(R.id.enhance_share_grid);
    }

    @Test
    public void theDialogListsTheChannelsAndAShareToQqAnswersThePageCancelled() throws Exception {
        PortalPage page = asks(pageShare("CGCopy", "CGPoster"));
        GridView grid = shownGrid();
        ListAdapter adapter = grid.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.enhance_share_item_text)).getText().toString());
        }
        // unknown names (FileToken) are dropped; the poster needs a poster url
        assertEquals(Arrays.asList(page.activity.getString(R.string.enhance_share_wx_session), page.activity.getString(R.string.enhance_share_wx_timeline),
                page.activity.getString(R.string.enhance_share_qq_session), page.activity.getString(R.string.enhance_share_qq_zone),
                page.activity.getString(R.string.enhance_share_wb_timeline), page.activity.getString(R.string.enhance_share_douyin),
                page.activity.getString(R.string.enhance_share_cg_copy)), shown);

        // Position 2 is the QQ session entry; the page is answered -1 and the dialog reference is
        // cleared to null.
        grid.performItemClick(null, 2, 0);
        JSONObject answer = answer(page);
        assertEquals("QQSession", answer.getString("channel"));
        assertEquals(-1, answer.getInt("result"));
        assertNull(EnhanceManager.client.dialog);
    }

    @Test
    public void aPageSharedToDouYinAnswersNotSupported() throws Exception {
        PortalPage page = asks(pageShare());
        // Position 5 is the Douyin entry, which answers -2 with the error "not support".
        shownGrid().performItemClick(null, 5, 0);
        JSONObject answer = answer(page);
        assertEquals("DouYin", answer.getString("channel"));
        assertEquals(-2, answer.getInt("result"));
        assertEquals("not support", answer.getString("error"));
    }

    @Test
    public void thePosterScreenIsAsWideAsTheScreen() throws Exception {
        // With a poster url, the poster entry is listed last, hence count - 1.
        PortalPage page = asks(pageShare("CGPoster").put("poster", System.getProperty("cg.backend") + "/poster.png"));
        GridView grid = shownGrid();
        Dialog list = EnhanceManager.client.dialog;
        int poster = grid.getAdapter().getCount() - 1;
        assertEquals(page.activity.getString(R.string.enhance_share_cg_poster),
                ((TextView) grid.getAdapter().getView(poster, null, grid).findViewById(R.id.enhance_share_item_text)).getText().toString());
        grid.performItemClick(null, poster, 0);
        // The page gets 0 when the poster entry is chosen. A new dialog, not the list, is then the
        // one showing.
        assertEquals(0, answer(page).getInt("result"));
        Dialog shown = EnhanceManager.client.dialog;
        assertTrue(shown != list && shown.isShowing());
        // The window is laid out after it is shown, so the test waits for a non-zero width before
        // comparing it with the display width.
        await(() -> shown.getWindow().getDecorView().getWidth() > 0);
        assertEquals(page.activity.getResources().getDisplayMetrics().widthPixels, shown.getWindow().getDecorView().getWidth());
    }

    @Test
    public void aRequestWithoutUrlIsAnsweredCancelledWithoutADialog() throws Exception {
        // Without a url, the request is answered -1 and no dialog is ever created.
        PortalPage page = asks(new JSONObject().put("channel", new JSONArray().put("QQSession")).put("title", "Play"));
        assertEquals(-1, answer(page).getInt("result"));
        assertNull(EnhanceManager.client.dialog);
    }

    @Test
    public void aPosterTheMediaStoreDoesNotSaveIsAnsweredAnError() throws Exception {
        // Serves the poster body and grants write permission, so the share gets as far as the
        // media store's save.
        TestBackend.serve("GET", "/poster.png", "poster");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An image share: the save entry comes last; the host's media store gives no URI for the poster.
        PortalPage page = asks(pageShare().put("type", 2).put("poster", System.getProperty("cg.backend") + "/poster.png"));
        GridView grid = shownGrid();
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        JSONObject answer = answer(page);
        // The reported channel joins the poster and save-image names.
        assertEquals("CGPosterCGSaveImage", answer.getString("channel"));
        assertEquals(-2, answer.getInt("result"));
    }
}
