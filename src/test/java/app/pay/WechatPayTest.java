package app.pay;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.cloudgame.commonui.view.MultiTabView;
import com.netease.android.cloudgame.gaming.GamePayActivity;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;
import com.netease.xy3dminicg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.recharge.view.RechargeView;

/** WeChat's H5 pay: the pay page closes when the user comes back, the order is asked for, the app runs on. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {

    /**
     * Gives the list a 1000 by 1000 size so its rows get bound and
     * findViewHolderForAdapterPosition can return them.
     */
    private static void layout(RecyclerView list) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void closingThePayPageAsksForTheOrderAndLeavesTheAppRunning() {
        serve("GET", "/api/v2/users/@me", "{\"account\":\"13800000000\",\"free_time_left\":600}");
        serve("GET", "/api/v2/recharges", "[{\"id\":\"r1\",\"type\":0,\"name\":\"1 hour\",\"price\":6}]");
        serve("POST", "/api/v2/orders", "{\"order_id\":\"o7\",\"biz_data\":\"http://127.0.0.1/pay?trade=o7\"}");
        serve("GET", "/api/v2/orders/o7", "{\"order_id\":\"o7\",\"status\":\"paid\"}");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);

        // Starts the launcher from the app's own launch intent, as the system would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MiniActivity launcher = Robolectric.buildActivity(MiniActivity.class, launch).setup().get();
        launcher.findViewById(R.id.app_info).performClick();
        MultiTabView tabs = ShadowDialog.getLatestDialog().findViewById(R.id.tab_view);
        // One tab appears once the single recharge item has loaded; its first content view is the
        // RechargeView.
        await(() -> tabs.getTabCount() == 1);
        RechargeView list = (RechargeView) tabs.contentViews.get(0);
        layout(list.binding.itemList);
        list.binding.itemList.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.binding.emptyText.performClick();
        PayConfirmDialog confirm = (PayConfirmDialog) ShadowDialog.getLatestDialog();
        layout(confirm.binding.methodList);
        confirm.binding.methodList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(app).clearNextStartedActivities(); // the sign-in SDK's page, opened at launch
        confirm.binding.confirmButton.performClick();

        // Waiting for a started activity covers the asynchronous order POST that comes before the
        // pay page.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(app).getNextStartedActivity();
        assertEquals(GamePayActivity.class.getName(), payPage.getComponent().getClassName());
        ActivityController<GamePayActivity> pay = Robolectric.buildActivity(GamePayActivity.class, payPage).setup();
        // The page hands its weixin:// link to WeChat; the user pays there and comes back.
        assertTrue(shadowOf(pay.get().webView).getWebViewClient()
                .shouldOverrideUrlLoading(pay.get().webView, "weixin://wap/pay?trade=o7"));
        // shouldOverrideUrlLoading returning true, together with the started intent carrying the
        // link, shows the page passes the link on instead of loading it.
        assertEquals(Uri.parse("weixin://wap/pay?trade=o7"), shadowOf(app).getNextStartedActivity().getData());
        // Pausing through stop, restart and resume mimics the user coming back from the other app,
        // and the page finishes on that return.
        pay.pause().stop().restart().start().resume();
        assertTrue(pay.get().isFinishing());
        // Tearing the controller down completes the page's lifecycle before the test waits on the
        // confirm dialog.
        pay.pause().stop().destroy();

        await(() -> !confirm.isShowing());
        // Exactly one status query for o7, and the order body must name wechat_h5 as the pay
        // method.
        assertEquals(1, requests("GET", "/api/v2/orders/o7").size());
        String order = requests("POST", "/api/v2/orders").get(0).body;
        assertTrue(order, order.contains("\"pay_method\":\"wechat_h5\""));
        assertFalse(launcher.isFinishing());
    }
}
