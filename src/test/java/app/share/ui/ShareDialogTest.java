package app.share.ui;

import static app.network.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.android.cloudgame.gaming.core.ShareHelper;
import com.netease.android.zennorio.enhance.share.ShareStruct;
import com.netease.xy3dminicg.R;

import app.core2.EnhanceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    static final class Results implements ShareStruct.ShareListener {
        final List<ShareStruct.ShareResult> results = new ArrayList<>();

        @Override
        public void onResult(ShareStruct.ShareResult result) {
            results.add(result);
        }

        @Override
        public void onError(String error) {
        }
    }

    @Test
    public void theDialogListsTheAppsChannelsAndAShareToQqReportsCancelled() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONArray channels = new JSONArray();
        for (String c : ShareHelper.INSTANCE.getShareAbility().split(",")) {
            channels.put(c);
        }
        channels.put("CGCopy").put("CGPoster");
        String request = new JSONObject().put("channel", channels).put("title", "Play").put("url", "https://example.test/p").toString();
        Results results = new Results();
        ShareDialog share = EnhanceManager.client;

        share.show(activity, request, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.dialog.isShowing());
        GridView grid = share.dialog.findViewById(R.id.enhance_share_grid);
        ListAdapter adapter = grid.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.enhance_share_item_text)).getText().toString());
        }
        // unknown names (FileToken) are dropped; the poster needs a poster url
        assertEquals(Arrays.asList(activity.getString(R.string.enhance_share_wx_session), activity.getString(R.string.enhance_share_wx_timeline),
                activity.getString(R.string.enhance_share_qq_session), activity.getString(R.string.enhance_share_qq_zone),
                activity.getString(R.string.enhance_share_wb_timeline), activity.getString(R.string.enhance_share_douyin),
                activity.getString(R.string.enhance_share_cg_copy)), shown);

        grid.performItemClick(null, 2, 0);
        await(() -> !results.results.isEmpty());
        ShareStruct.ShareResult result = results.results.get(0);
        assertEquals("cancel", result.result);
        assertEquals("QQSession", result.channel);
        assertNull(share.dialog);
    }

    @Test
    public void aRequestWithoutUrlIsAnsweredCancelledWithoutADialog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Results results = new Results();
        EnhanceManager.client.show(activity, "{\"channel\":[\"QQSession\"],\"title\":\"Play\"}", results);
        assertEquals("cancel", results.results.get(0).result);
        assertNull(EnhanceManager.client.dialog);
    }
}
