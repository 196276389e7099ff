/*
 * Tests the JS bridge of an NWebView's inner JsWebView. Each call is fed to the view's chrome
 * client through onJsAlert as a JSON object with method, param and callback, the way the page's
 * script sends it. The reply is read from the javascript: URL the bridge then loads. setUp binds
 * the push service through the test backend, hosts the view in an activity, and saves a session
 * holding uid, token and encrypt values. Tests cover login info, quote escaping, logout, unknown
 * methods, alerts that are not commands, and a camera request answered through a confirm dialog.
 */
package app.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.network.TestBackend;
import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;

import app.service.ServiceLocator;
import app.session.SessionManager;
import app.ui.dialog.ConfirmDialog;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.web.NWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private NWebView web;
    private JsWebView page;

    @Before
    public void setUp() {
        TestBackend.bindPushService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new NWebView(activity, null);
        activity.setContentView(web);
        page = web.get().jsWebView;
        SessionManager.instance = new SessionManager(activity);
        Bundle session = new Bundle();
        session.putString("UID", "u1");
        session.putString("TOKEN", "t1");
        session.putString("Full_Encrypt", "e1");
        SessionManager.instance.saveSession(session);
    }

    @After
    public void tearDown() {
        // The next test's Application starts like a new process, with no session in memory.
        SessionManager.instance = null;
    }

    /** What the page's script would do: NCGJsBridge.invoke(method, param, callback) alerts this. */
    private String pageCalls(String method, long callback) throws Exception {
        // param stays empty; callback is the id the reply names, so 7 yields
        // invokeCallback('7',…).
        String call = new JSONObject().put("method", method).put("param", "").put("callback", callback).toString();
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        shadowOf(page).getWebChromeClient().onJsAlert(page, "http://h5/", call, result);
        // Idling the main looper runs any work the bridge queued there before the last loaded URL
        // is read as its reply.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void pageAsksForLoginInfoAndGetsTheSignedInUser() throws Exception {
        String js = pageCalls("getLoginInfo", 7);
        String prefix = "javascript:window.NCGJsBridge.invokeCallback('7','";
        assertTrue(js, js.startsWith(prefix));
        // Drops the prefix and the closing "')" (two characters) to leave the JSON payload.
        JSONObject info = new JSONObject(js.substring(prefix.length(), js.length() - 2));
        assertEquals("u1", info.getString("uid"));
        assertEquals("t1", info.getString("token"));
        assertEquals("e1", info.getString("encrypt"));
    }

    @Test
    public void aQuoteInTheSignedInUserStaysInsideTheScriptString() throws Exception {
        Bundle session = new Bundle();
        // A single quote in the UID would close the script's string literal early unless the
        // bridge escapes it.
        session.putString("UID", "o'neil");
        session.putString("TOKEN", "t1");
        session.putString("Full_Encrypt", "e1");
        SessionManager.instance.saveSession(session);
        String js = pageCalls("getLoginInfo", 7);
        // The quote arrives as \' inside the JSON, so the JavaScript string stays intact.
        assertTrue(js, js.contains("{\"uid\":\"o\\'neil\","));
    }

    @Test
    public void h5LogoutSignsTheAppOut() throws Exception {
        // The account service is registered before the call; h5Logout then answers with an empty
        // payload and leaves no user signed in.
        ServiceLocator.register("account", AccountPlugin.class);
        assertTrue(SessionManager.instance.isLoggedIn());
        assertEquals("javascript:window.NCGJsBridge.invokeCallback('3','')", pageCalls("h5Logout", 3));
        assertFalse(SessionManager.instance.isLoggedIn());
    }

    @Test
    public void unknownBridgeCallIsAnsweredEmpty() throws Exception {
        // An unknown method still gets its callback, with an empty payload.
        assertEquals("javascript:window.NCGJsBridge.invokeCallback('9','')", pageCalls("noSuchCall", 9));
    }

    @Test
    public void plainAlertIsNoBridgeCall() {
        // dispatchJsonCommand returns false both for text that is not JSON and for JSON that has
        // no method field.
        CompositeWebViewClient hub = JsWebView.delegateHubOf(page);
        assertTrue(!hub.dispatchJsonCommand("hello"));
        assertTrue(!hub.dispatchJsonCommand("{\"x\":1}"));
    }

    @Test
    public void pageCameraRequestWaitsForTheUserAndTheDenyButtonDeniesIt() {
        // A one-element array lets the anonymous request record whether grant or deny was called.
        final String[] answer = {null};
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("http://127.0.0.1/"); }
            @Override public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answer[0] = "granted"; }
            @Override public void deny() { answer[0] = "denied"; }
        };
        shadowOf(page).getWebChromeClient().onPermissionRequest(request);
        shadowOf(Looper.getMainLooper()).idle();
        // Still null after idling: the request is neither granted nor denied until the user
        // answers the dialog.
        assertEquals(null, answer[0]);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getContext().getString(R.string.common_permission_camera_title), dialog.titleView.getText().toString());
        // The cancel button is the deny path; it ends in the request's deny() call.
        dialog.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied", answer[0]);
    }
}
