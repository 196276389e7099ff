/*
 * Tests the feedback screen end to end: the create form, its image pick through the gallery,
 * submission to the feedback endpoint, and the history list with its paging. setUp agrees to
 * privacy before each test. form idles the main looper and returns the form fragment. The test
 * back end serves canned responses and records requests, so the sent bodies and query strings can
 * be checked. Paging is triggered by calling the list's scroll listeners directly with an idle
 * state.
 */
package com.netease.android.cloudgame.gaming.faq;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.xy3dminicg.R;

import app.core.AppCore;
import app.image.gallery.GalleryTest;
import app.network.TestBackend;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Before
    public void setUp() {
        // The user has agreed to the privacy terms: from then on the app tracks the foreground and shows toasts.
        AppCore.privacyAgreed = false;
        AppCore.INSTANCE.onPrivacyAgreed();
    }

    private static String item(String id, String desc) {
        // create_time is fixed; only the id and the description vary between items.
        return "{\"feedback_id\":\"" + id + "\",\"description\":\"" + desc + "\",\"create_time\":1500}";
    }

    private static CreateFaqFragment form(FaqActivity activity) {
        // Fragment transactions run on the main looper, so it is idled before findFragmentById can
        // see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (CreateFaqFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aFeedbackWithTextAndImageIsSentAndShowsInTheHistory() throws Exception {
        TestBackend.server();
        serve("POST", "/api/v2/feedbacks", "{}");
        // Registers a media-store provider under the "media" authority, so the gallery has a
        // source to list the saved image from.
        Robolectric.buildContentProvider(GalleryTest.MediaStoreProvider.class).create("media");
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        File image = new File(GalleryTest.putImage(activity, "shots", 100));
        CreateFaqFragment form = form(activity);

        // The form's image opens the gallery; the user picks the shot there and the gallery answers the form.
        form.getView().findViewById(R.id.gaming_faq_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, pick.intent).setup().get();
        // Thumbnails load asynchronously, so the test waits until the one saved image is listed.
        await(() -> gallery.thumbnailAdapter.getItemCount() == 1);
        RecyclerView grid = gallery.findViewById(com.netease.android.cloudgame.plugin.image.R.id.image_gallery_rv);
        // The grid is measured and laid out by hand; without layout it has no child views and
        // getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        // Clicking a thumbnail finishes the gallery with a result. receiveResult then hands that
        // result to the form, just as a real return from the gallery would.
        assertTrue(gallery.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The spaces around the text check that the sent description is trimmed.
        form.descEdit.setText("  lag in level 3  ");
        form.getView().findViewById(R.id.gaming_faq_submit).performClick();
        // The activity finishing is the sign that the submit went through.
        await(() -> activity.isFinishing());

        List<backend.StandInServer.Request> posts = requests("POST", "/api/v2/feedbacks");
        // The last POST is read, since earlier tests may also have posted feedback.
        JsonObject sent = JsonParser.parseString(posts.get(posts.size() - 1).body).getAsJsonObject();
        assertEquals("lag in level 3", sent.get("description").getAsString());
        // With no type chosen, the first of the adapter's types is sent.
        assertEquals(form.adapter.types[0], sent.get("type").getAsString());
        byte[] bytes = Base64.decode(sent.getAsJsonArray("images").get(0).getAsString(), Base64.NO_WRAP);
        // The image is sent as Base64 without line wraps and must decode to exactly the file's
        // bytes.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(image.toPath()), bytes));

        // History is served with the description just sent, so a second screen can list it.
        serve("GET", "/api/v2/feedbacks", "{\"total\":1,\"items\":[" + item("f1", sent.get("description").getAsString()) + "]}");
        FaqActivity second = Robolectric.buildActivity(FaqActivity.class).setup().get();
        form(second).getView().findViewById(R.id.gaming_faq_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FaqHistoryFragment history = (FaqHistoryFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The test waits for the adapter's count, then lays the list out by hand so its first row
        // exists.
        await(() -> history.adapter.getContentCount() == 1);
        RecyclerView list = history.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView desc = list.getChildAt(0).findViewById(R.id.gaming_faq_item_desc);
        assertEquals("lag in level 3", desc.getText().toString());
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndHistoryPagingStopsAtTheEnd() throws Exception {
        TestBackend.server();
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        CreateFaqFragment form = form(activity);
        int posts = requests("POST", "/api/v2/feedbacks").size();
        // Text made only of spaces counts as empty.
        form.descEdit.setText("   ");
        form.getView().findViewById(R.id.gaming_faq_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No new POST was made, the empty-description toast shows, and the form stays open.
        assertEquals(posts, requests("POST", "/api/v2/feedbacks").size());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.enhance_toast_view_status_text);
        assertEquals(activity.getString(R.string.gaming_faq_empty_desc), toast.getText().toString());
        assertFalse(activity.isFinishing());

        // total 3 with only 2 items returned means another page is still due.
        serve("GET", "/api/v2/feedbacks", "{\"total\":3,\"items\":[" + item("a", "one") + "," + item("b", "two") + "]}");
        FaqActivity.openHistory(activity);
        shadowOf(Looper.getMainLooper()).idle();
        FaqHistoryFragment history = (FaqHistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        await(() -> history.adapter.getContentCount() == 2 && !history.presenter.loading);
        assertTrue(history.presenter.hasMore);

        serve("GET", "/api/v2/feedbacks", "{\"total\":3,\"items\":[" + item("c", "three") + "]}");
        // An idle scroll state asks for the next page, which must be requested as page=1 with 20
        // per page.
        scrollStopped(history.binding.recyclerView);
        await(() -> history.adapter.getContentCount() == 3 && !history.presenter.loading);
        List<backend.StandInServer.Request> pages = requests("GET", "/api/v2/feedbacks");
        assertEquals("page=1&per_page=20", pages.get(pages.size() - 1).query);
        // With all 3 of the total loaded, hasMore turns false.
        assertFalse(history.presenter.hasMore);

        scrollStopped(history.binding.recyclerView);
        // A further stop must send no request; the sleep and the idle give any stray request time
        // to appear.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages.size(), requests("GET", "/api/v2/feedbacks").size());
    }

    @SuppressWarnings("unchecked")
    private static void scrollStopped(RecyclerView list) throws Exception {
        // Reflection reads RecyclerView's private listener list, so each registered listener can
        // be told the scroll went idle without a real fling.
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) field.get(list)) {
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
