/*
 * Robolectric tests for the sign-in SDK's pages reached from the launcher and for UniSDK requests
 * sent by a portal page. An SDK page opens as an MpayActivity, taken with TestBackend.openSdkPage,
 * whose "page" extra names the page's class. The page shows AlertDialogs whose EditText fields and
 * buttons the tests fill in and click. UniSDK requests go in through PortalPage.sendsUniRequest,
 * and the answer is read with PortalPage.uniAnswer; its result is itself a JSON string carrying a
 * code. Helpers idle the main looper after each step so posted work and dialogs settle before the
 * asserts run.
 */
package app.uni;

import static app.network.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.android.cloudgame.activity.HomeActivity;
import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;
import com.netease.mpay.LoginController;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.codescanner.ScanCodeRouter;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.xy3dminicg.R;

import app.network.TestBackend;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.session.SessionManager;
import app.ui.dialog.ConfirmDialog;
import app.webview.bridge.PortalPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The sign-in SDK's own pages (login controller and panel, scan-code router) and the UniSDK plugin, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalPage.Scripts.class)
public class SdkPagesTest {
    @Before
    public void setUp() {
        // Each test needs the backend and a bound push service before the launcher starts.
        TestBackend.server();
        TestBackend.bindPushService();
        // The account service outlives each test's Application: nobody is signed in yet.
        ((AccountPlugin) ServiceLocator.get(AccountService.class)).currentUid = "";
    }

    @After
    public void tearDown() {
        SessionManager.instance = null;
    }

    private static MiniActivity launch() {
        // setup() takes the activity through create, start and resume; idling then runs the work
        // it posted.
        MiniActivity launcher = Robolectric.buildActivity(MiniActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    private static void launchSignedIn() {
        // Stores uid 42 with token t-42 before launching, so the launcher starts signed in.
        Bundle session = new Bundle();
        session.putString("UID", "42");
        session.putString("TOKEN", "t-42");
        SessionManager.getInstance().saveSession(session);
        launch();
    }

    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        // Idles so a posted dialog is shown; the cast requires the latest dialog to be an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Collects every EditText depth-first in child order into found. Only the outermost call's
     * return is used: the field at index, or null when there are fewer. For an account field
     * followed by a password field, index 0 is the account and 1 the password.
     */
    private static EditText field(View view, List<EditText> found, int index) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                field(((ViewGroup) view).getChildAt(i), found, index);
            }
        }
        return found.size() > index ? found.get(index) : null;
    }

    private static EditText field(AlertDialog dialog, int index) {
        return field(dialog.getWindow().getDecorView(), new ArrayList<>(), index);
    }

    /**
     * Fills the first two fields, submits with the positive button, and idles so the check and any
     * toast run.
     */
    private static void enter(AlertDialog dialog, String account, String password) {
        field(dialog, 0).setText(account);
        field(dialog, 1).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLauncherSignsInAfterConsentThroughTheLoginControllerWhosePanelChecksTheEntry() {
        // Served answers: gas_login gives uid u-carol and a token, and micro_configs gives an
        // empty object.
        TestBackend.serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-carol\",\"token\":\"tok-3\"}");
        TestBackend.serve("GET", "/api/v1/micro_configs", "{}");
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh install: the privacy overlay and no sign-in page until Agree, then exactly one.
        ShadowLooper.idleMainLooper();
        // On a fresh install the latest dialog is the consent overlay, and no SDK page is open
        // until it is agreed to.
        ConfirmDialog overlay = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNull(TestBackend.openSdkPage());
        overlay.sureButton.performClick();
        // After agree, the test waits for a started activity; once openSdkPage has taken it, none
        // is left queued, so exactly one page opened.
        await(() -> Shadows.shadowOf(launcher.getApplication()).peekNextStartedActivity() != null);
        MpayActivity page = TestBackend.openSdkPage();
        assertNull(Shadows.shadowOf(launcher.getApplication()).peekNextStartedActivity());
        assertEquals(LoginController.class.getName(), page.getIntent().getStringExtra("page"));
        AlertDialog panel = latestDialog();
        assertEquals(launcher.getString(R.string.netease_mpay__login), Shadows.shadowOf(panel).getTitle().toString());

        // An empty password gives the password prompt toast, and an account with a space gives the
        // format error.
        enter(panel, "carol", "");
        assertEquals(launcher.getString(R.string.netease_mpay__login_input_login_password), ShadowToast.getTextOfLatestToast());
        enter(panel, "ca rol", "secret");
        assertEquals(launcher.getString(R.string.netease_mpay__login_err_format_template), ShadowToast.getTextOfLatestToast());
        // A phone-number entry sent with the neutral button answers service unavailable. None of
        // these three sign in, and the page stays open.
        field(panel, 0).setText("13800000000");
        panel.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("login service unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(page.isFinishing());

        // A valid entry signs in through the served gas_login. The uid comes from the server
        // (u-carol), while SdkMgr's UIN is the typed account (carol).
        enter(panel, "carol", "secret");
        await(() -> SessionManager.getInstance().isLoggedIn());
        assertTrue(page.isFinishing());
        assertEquals("carol", SdkMgr.getInst().getPropStr("UIN"));
        assertEquals("u-carol", SessionManager.getInstance().getUid());
    }

    @Test
    public void cloudScanRequestOpensTheScanCodePageWhichAnswersUnavailable() throws Exception {
        launchSignedIn();
        PortalPage cloud = new PortalPage();
        // params is a JSON string inside the request JSON, here carrying requestCode 3.
        cloud.sendsUniRequest("{\"methodId\":\"cloudPresentQRCodeScanner\",\"params\":\"{\\\"requestCode\\\":3}\"}", 1);
        AlertDialog scanner = latestDialog();
        // The scanner dialog takes a typed code; confirming it opens the scan-code router page.
        field(scanner, 0).setText("qr-123");
        scanner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        MpayActivity page = TestBackend.openSdkPage();
        assertEquals(ScanCodeRouter.class.getName(), page.getIntent().getStringExtra("page"));
        AlertDialog error = latestDialog();
        assertEquals("pay confirm service unavailable",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // No answer reaches the page while the error dialog is up. Only after it is dismissed does
        // the page finish and the answer arrive, with code "999".
        assertNull(PortalPage.uniAnswer(cloud.receives()));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        JSONObject reply = PortalPage.uniAnswer(cloud.receives());
        assertEquals("cloudPresentQRCodeScanner", reply.getString("methodId"));
        assertEquals("999", new JSONObject(reply.getString("result")).getString("code"));
    }

    @Test
    public void aCompactViewRequestWithoutIsReadIsAnsweredWithAnError() throws Exception {
        launchSignedIn();
        PortalPage cloud = new PortalPage();
        // With params lacking isRead, the answer carries code "-1".
        cloud.sendsUniRequest("{\"methodId\":\"cloudShowCompactView\",\"params\":\"{}\"}", 1);
        JSONObject reply = PortalPage.uniAnswer(cloud.receives());
        assertEquals("cloudShowCompactView", reply.getString("methodId"));
        assertEquals("-1", new JSONObject(reply.getString("result")).getString("code"));
    }

    @Test
    public void thePluginLoadedAtInitAnswersTheCloudPayByIndexUnpaid() throws Exception {
        launchSignedIn();
        PortalPage cloud = new PortalPage();
        // The index i-7 is echoed back with orderStatus "3" and the error reason checked below.
        cloud.sendsUniRequest("{\"methodId\":\"cloudPayByIndex\",\"params\":\"{\\\"index\\\":\\\"i-7\\\"}\"}", 1);
        JSONObject reply = PortalPage.uniAnswer(cloud.receives());
        assertEquals("cloudPayByIndex", reply.getString("methodId"));
        JSONObject result = new JSONObject(reply.getString("result"));
        assertEquals("i-7", result.getString("index"));
        assertEquals("3", result.getString("orderStatus"));
        assertEquals("UNISDK_JF_GAS3_URL为空", result.getString("orderErrReason"));
    }
}
