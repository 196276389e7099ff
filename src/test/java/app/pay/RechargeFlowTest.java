/*
 * Drives the pay plugin's recharge UI from MiniActivity, using answers written into TestBackend.
 * The tests cover listing and ordering an item, the unpaid and order-status outcomes, an empty
 * list, a failed load, the refund agreement link, and how time and price are formatted. setUp
 * serves a user profile and calls onPrivacyAgreed before building the activity, so each test
 * starts from a launcher that can show toasts. The helpers open the dialog through the app_info
 * view, search view trees depth first and read the latest toast's text.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.cloudgame.plugin.link.WebViewActivity;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;
import com.netease.xy3dminicg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.AppCore;
import app.network.TestBackend;
import app.recharge.view.RechargeView;
import app.session.model.PayResult;
import com.netease.xy3dminicg.R;
import pay.binding.AgreementBinding;

/** Recharge and pay from the launcher: the "pay" service's recharge dialog, order creation, the unpaid billing answer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFlowTest {
    /**
     * Three items priced 6, 25 and 45; the first test expects the rows in this order and orders
     * the second, r2.
     */
    private static final String ITEMS = "[{\"id\":\"r1\",\"type\":0,\"name\":\"1 hour\",\"price\":6},"
            + "{\"id\":\"r2\",\"type\":0,\"name\":\"5 hours\",\"price\":25},"
            + "{\"id\":\"r3\",\"type\":0,\"name\":\"10 hours\",\"price\":45}]";

    private Activity activity;
    /**
     * Collects what the paid callback reports; the order-status test expects it to stay empty.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The profile's phone value is what the recharge dialog later shows in phone_tv.
        TestBackend.serve("GET", "/api/v2/users/@me", "{\"user_id\":\"u1\",\"phone\":\"13800000000\",\"free_time_left\":600}");
        // Toasts show only once the user agreed to the privacy terms and the app tracks the foreground.
        AppCore.INSTANCE.onPrivacyAgreed();
        activity = Robolectric.buildActivity(MiniActivity.class).setup().get();
    }

    /** The launcher's button opens the "pay" service's recharge dialog. */
    private Dialog openRecharge() {
        // Relies on the click showing the dialog synchronously, since getLatestDialog returns
        // whichever dialog was shown last.
        activity.findViewById(R.id.app_info).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order search: returns the view itself when it has the type, otherwise the
     * first match among the children in index order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Null when no toast has been shown; otherwise the text of the first TextView found in the
     * toast's view, so the toast is expected to carry a view.
     */
    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = find(ShadowToast.getLatestToast().getView(), TextView.class);
        return text.getText().toString();
    }

    @Test
    public void theListShowsItsPricesAndTheChosenItemIsOrderedAndAnsweredUnpaid() {
        TestBackend.serve("GET", "/api/v2/recharges", ITEMS);
        TestBackend.serve("POST", "/api/v2/orders", "{\"order_id\":\"o1\",\"biz_data\":\"trade=o1\"}");
        Dialog recharge = openRecharge();
        assertTrue(recharge instanceof RechargeDialog);
        // The items load asynchronously, so this waits until the RechargeView is attached, visible
        // and holds all three rows.
        TestBackend.await(() -> {
            RechargeView shown = find(recharge.getWindow().getDecorView(), RechargeView.class);
            return shown != null && shown.isShown() && shown.binding.itemList.getChildCount() == 3;
        });
        RechargeView list = find(recharge.getWindow().getDecorView(), RechargeView.class);
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView price = list.binding.itemList.getChildAt(i).findViewById(R.id.price_tv);
            assertTrue(price.isShown());
            prices.add(price.getText().toString());
        }
        // Each price goes through pay_symbol_param, so 6 is shown as that resource's pattern
        // filled with "6".
        assertEquals(List.of(activity.getString(R.string.pay_symbol_param, "6"), activity.getString(R.string.pay_symbol_param, "25"),
                activity.getString(R.string.pay_symbol_param, "45")), prices);
        TextView phone = recharge.findViewById(R.id.phone_tv);
        assertTrue(phone.isShown());
        assertEquals("13800000000", phone.getText().toString());

        // Choose the second item, then pay for it with Alipay (the SDK method).
        list.binding.itemList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Once an item is chosen, emptyText acts as the pay button; the last test shows its label
        // as the price followed by a prompt.
        list.binding.emptyText.performClick();
        PayConfirmDialog confirm = (PayConfirmDialog) ShadowDialog.getLatestDialog();
        RecyclerView methods = confirm.binding.methodList;
        // The method list is measured and laid out by hand because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        methods.measure(1000, 1000);
        methods.layout(0, 0, 1000, 1000);
        methods.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm.binding.confirmButton.performClick();

        // A toast appearing marks the end of the order round trip.
        TestBackend.await(() -> toastText() != null);
        // Exactly one POST means the click created a single order, and its body must name item r2
        // and the chosen method.
        assertEquals(1, TestBackend.requests("POST", "/api/v2/orders").size());
        String order = TestBackend.requests("POST", "/api/v2/orders").get(0).body;
        assertTrue(order, order.contains("\"recharge_id\":\"r2\"") && order.contains("\"pay_method\":\"alipay_sdk\""));
        // The billing stand-in answered unpaid: the confirm dialog stays and says the payment was cancelled.
        assertEquals("cancelled", toastText());
        // The unpaid answer leaves the confirm dialog open.
        assertTrue(confirm.isShowing());

        // Cancel path: the user closes the confirm dialog, then the recharge dialog.
        confirm.binding.iconImage.performClick();
        recharge.findViewById(R.id.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(recharge.isShowing());
    }

    @Test
    public void refundAgreementLinkOpensItsWebPage() {
        // Builds the confirm dialog directly from a RechargeInfo parsed from JSON, without the
        // list, just to reach its agreement link.
        PayConfirmDialog confirm = new PayConfirmDialog(activity, new Gson().fromJson("{\"id\":\"r1\",\"price\":6}",
                com.netease.android.cloudgame.plugin.export.data.RechargeInfo.class), "test", null, null);
        confirm.show();

        // AgreementBinding is bound to the dialog's root view to reach the refund link.
        AgreementBinding.bind(confirm.binding.rootView).refundAgreementTv.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Creating the WebViewActivity from the captured intent reveals the URL its web view
        // loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("https://webapp.example/license/refund_policy",
                shadowOf(WebViewActivity.getViewBinding(web).webView).getLastLoadedUrl());
    }

    @Test
    public void emptyRechargeListShowsItsTipAndCloses() {
        // An empty array makes the dialog close itself and show the empty-list tip as a toast.
        TestBackend.serve("GET", "/api/v2/recharges", "[]");
        Dialog recharge = openRecharge();
        TestBackend.await(() -> !recharge.isShowing());
        assertEquals(activity.getString(com.netease.android.cloudgame.plugin.pay.R.string.pay_empty_recharge_tips), toastText());
    }

    @Test
    public void aFailedLoadShowsTheBackEndsMessage() {
        // With the error JSON served under status 500, the dialog shows errmsgcn ("busy") in
        // desc_tv.
        TestBackend.serve("GET", "/api/v2/recharges", "{\"errcode\":500,\"errmsgcn\":\"busy\"}");
        TestBackend.status("GET", "/api/v2/recharges", 500);
        Dialog recharge = openRecharge();
        TestBackend.await(() -> recharge.findViewById(R.id.desc_tv) != null && recharge.findViewById(R.id.desc_tv).isShown());
        assertEquals("busy", ((TextView) recharge.findViewById(R.id.desc_tv)).getText().toString());
        // The back end's files persist for the whole run, so the status is set back to 200 to keep
        // later recharge loads from failing.
        TestBackend.status("GET", "/api/v2/recharges", 200);
    }

    @Test
    public void orderStatusIsQueriedOnceAndOnlyItsOwnOutcomeIsShown() {
        TestBackend.serve("GET", "/api/v2/recharges", ITEMS);
        // The paid callback adds "paid" to results, so an empty list at the end means neither
        // status counted as success.
        PayConfirmDialog confirm = new PayConfirmDialog(activity, new Gson().fromJson("{\"id\":\"r1\",\"price\":6}",
                com.netease.android.cloudgame.plugin.export.data.RechargeInfo.class), "test", () -> results.add("paid"), null);
        confirm.show();
        PayResult order = new Gson().fromJson("{\"order_id\":\"o2\"}", PayResult.class);

        // A pending order: one query, the loading dialog closes, nothing more is asked or said.
        TestBackend.serve("GET", "/api/v2/orders/o2", "{\"order_id\":\"o2\",\"status\":\"pending\"}");
        // createOrder is called directly with order o2, skipping the POST, so only the status
        // query reaches the back end.
        PayConfirmDialog.createOrder(confirm, order);
        // A pending status closes the loading dialog and says nothing: one query, no toast, and
        // the confirm dialog still showing.
        TestBackend.await(() -> !confirm.getCustomDialog().isShowing());
        assertEquals(1, TestBackend.requests("GET", "/api/v2/orders/o2").size());
        assertNull(toastText());
        assertTrue(confirm.isShowing());

        // An order still in "init" was not paid: the cancel message, the dialog stays.
        TestBackend.serve("GET", "/api/v2/orders/o2", "{\"order_id\":\"o2\",\"status\":\"init\"}");
        // The served answer is rewritten to init before the second call, which makes the request
        // count 2 and brings up the cancel text.
        PayConfirmDialog.createOrder(confirm, order);
        TestBackend.await(() -> toastText() != null);
        assertEquals(activity.getString(com.netease.android.cloudgame.plugin.pay.R.string.pay_cancel_pay), toastText());
        assertEquals(2, TestBackend.requests("GET", "/api/v2/orders/o2").size());
        assertTrue(confirm.isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void theRowsAndThePayDialogsShowEachItemsTimeCountAndPrice() {
        // Item h has price 6.5 and duration 1.5 with no unit, shown in hours; item m sets
        // duration_unit 1, shown in days.
        TestBackend.serve("GET", "/api/v2/recharges", "[{\"id\":\"h\",\"type\":0,\"price\":6.5,\"duration\":1.5},"
                + "{\"id\":\"m\",\"type\":0,\"price\":30,\"duration\":30,\"duration_unit\":1}]");
        Dialog recharge = openRecharge();
        TestBackend.await(() -> {
            RechargeView shown = find(recharge.getWindow().getDecorView(), RechargeView.class);
            return shown != null && shown.isShown() && shown.binding.itemList.getChildCount() == 2;
        });
        RechargeView list = find(recharge.getWindow().getDecorView(), RechargeView.class);
        View hours = list.binding.itemList.getChildAt(0);
        View days = list.binding.itemList.getChildAt(1);
        // Fractional values keep their decimals: duration 1.5 becomes 1.5h and price 6.5 becomes
        // the currency symbol followed by 6.5.
        assertEquals("1.5h", ((TextView) hours.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("\u00a56.5", ((TextView) hours.findViewById(R.id.price_tv)).getText().toString());
        assertEquals("30d", ((TextView) days.findViewById(R.id.time_tv)).getText().toString());

        // Choosing the 30-day item relabels emptyText with its price, and opening pay carries the
        // same price into the confirm sheet's title and price fields.
        days.performClick();
        assertEquals("\u00a530 Pay right now", list.binding.emptyText.getText().toString());
        list.binding.emptyText.performClick();
        PayConfirmDialog confirm = (PayConfirmDialog) ShadowDialog.getLatestDialog();
        View sheet = confirm.getWindow().getDecorView();
        assertEquals("Confirm to pay \u00a530", ((TextView) sheet.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("\u00a530", ((TextView) sheet.findViewById(R.id.price_tv)).getText().toString());
    }
}
