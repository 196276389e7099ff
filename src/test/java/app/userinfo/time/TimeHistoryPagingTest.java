/*
 * Robolectric test that pages the obtained-time history of a UserInfoTimeObtainFragment against
 * stubbed free_time_flows responses. page() builds a response with a total and a run of items. The
 * test serves 20 of 25 items, then the last 5, checking the adapter count and hasMore after each
 * load. It then checks that a third loadMore sends no request.
 */
package app.userinfo.time;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import app.network.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TimeHistoryPagingTest {

    /**
     * Items are numbered from `from`, so page(20, 5, 25) gives ids f20 to f24; the comma is left
     * off before the first item so the JSON array stays valid.
     */
    private static String page(int from, int count, int total) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            items.append(i == from ? "" : ",").append("{\"free_time_flow_id\":\"f").append(i)
                    .append("\",\"flow_type\":\"award\",\"update_free_time\":3600,\"create_time\":1700000000}");
        }
        return "{\"total\":" + total + ",\"items\":[" + items + "]}";
    }

    @Test
    public void theObtainedTabLoadsBothPagesAndStopsAtTheLast() {
        TestBackend.server();
        serve("GET", "/api/v2/free_time_flows", page(0, 20, 25));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfoTimeObtainFragment fragment = new UserInfoTimeObtainFragment();
        // commitNow attaches the fragment at once, so its presenter starts the first load before
        // the await polls loading.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> !fragment.presenter.loading);
        assertEquals(20, fragment.binding.recyclerView.getAdapter().getItemCount());
        assertTrue(fragment.presenter.hasMore);

        serve("GET", "/api/v2/free_time_flows", page(20, 5, 25));
        fragment.presenter.loadMore();
        await(() -> !fragment.presenter.loading);
        assertEquals(25, fragment.binding.recyclerView.getAdapter().getItemCount());
        assertFalse(fragment.presenter.hasMore);

        // With hasMore false, loadMore starts nothing: loading stays false and the request count
        // stays at two.
        fragment.presenter.loadMore();
        assertFalse(fragment.presenter.loading);
        assertEquals(2, requests("GET", "/api/v2/free_time_flows").size());
        // The second request asks for page=1, so pages are counted from 0.
        assertTrue(requests("GET", "/api/v2/free_time_flows").get(1).query.contains("page=1"));
    }
}
