/*
 * Robolectric tests for sign-in and sign-out through UniLoginPlugin and AccountPlugin. setUp
 * points CGApp at this test's Application and a main-looper Handler, clears SessionManager and
 * SdkMgr, and registers the account, flerken and login plugins with ServiceLocator. It also
 * registers a listener that records "login <uid>" and "logout" into events. Login callbacks append
 * their boolean to results, so tests assert exact sequences in both lists. The sign-in page is an
 * SDK page's AlertDialog that enter fills and submits. The class-wide backend answers gas_login
 * with whatever each test serves.
 */
package app.uni;

import static app.network.TestBackend.await;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.network.TestBackend;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;
import com.netease.ntunisdk.base.SdkMgr;

import app.announcement.ui.QuitAccountClickListener;
import app.core.executor.DbExecutors;
import app.oaid.FlerkenPlugin;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.LoginService;
import app.service.api.ServiceListener;
import app.session.SessionManager;
import app.webview.bridge.PortalPage;
import backend.StandInServer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Sign-in, sign-out and the cloud game's sign-in relay, through the login and account services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalPage.Scripts.class)
public class SignInTest {
    /**
     * Shared by the class; requests() holds every request it received, and a test reads the last
     * one.
     */
    private static StandInServer backend;

    /**
     * Filled by the listener below, in the order the account service reports sign-in and sign-out.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each login callback appends its boolean here, so the list shows how many answers came and
     * which ones.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final ServiceListener listener = new ServiceListener() {
        @Override
        public void accountLogin(String userId) {
            events.add("login " + userId);
        }

        @Override
        public void accountLogout() {
            events.add("logout");
        }
    };
    private Activity activity;
    private UniLoginPlugin login;
    private AccountService account;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = app.network.TestBackend.server();
    }

    @AfterClass
    public static void stopBackend() {
    }

    @Before
    public void setUp() {
        // The application and main handler are static, so each test points them at its own
        // Application and looper.
        CGApp.application = RuntimeEnvironment.getApplication();
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        SessionManager.instance = null;
        SdkMgr.destroyInst();
        ServiceLocator.register("account", AccountPlugin.class);
        ServiceLocator.register("flerken", FlerkenPlugin.class);
        ServiceLocator.register("login", UniLoginPlugin.class);
        // The cast relies on LoginService resolving to the UniLoginPlugin registered as "login"
        // just above.
        login = (UniLoginPlugin) ServiceLocator.get(LoginService.class);
        login.onApplicationCreate(RuntimeEnvironment.getApplication());
        account = ServiceLocator.get(AccountService.class);
        ((AccountPlugin) account).currentUid = "";
        account.registerListener(listener, false);
        TestBackend.bindPushService();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        account.unregisterListener(listener);
        // The next test's Application starts like a new process, with no session in memory.
        SessionManager.instance = null;
    }

    /**
     * Idles so the page's opening runs, opens the SDK page, and returns the latest dialog, which
     * must be showing.
     */
    private static AlertDialog page() {
        ShadowLooper.idleMainLooper();
        TestBackend.openSdkPage();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns the first EditText found depth-first, or null if the view holds none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void enter(String text) {
        AlertDialog dialog = page();
        EditText account = field(dialog.getWindow().getDecorView());
        account.setText(text);
        // If the account field's parent has a second child, it is taken as the password field and
        // filled with "secret"; a form with one field gets only the account.
        ViewGroup form = (ViewGroup) account.getParent();
        if (form.getChildCount() > 1) {
            ((EditText) form.getChildAt(1)).setText("secret");
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void storeSession(String uid) {
        Bundle session = new Bundle();
        session.putString("UID", uid);
        session.putString("TOKEN", "t-" + uid);
        SessionManager.getInstance().saveSession(session);
    }

    @Test
    public void signInExchangesTheTypedAccountForTheSession() throws Exception {
        // The served answer carries user_id, token and encrypt; the session must hold the uid and
        // the token.
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-alice\",\"token\":\"tok-1\",\"encrypt\":\"enc-1\"}");
        login.login(activity, results::add);
        enter("alice");
        // The callback and the listener event both come asynchronously, so the test waits for
        // both.
        await(() -> !results.isEmpty() && !events.isEmpty());
        assertEquals(List.of(true), results);
        assertEquals(List.of("login u-alice"), events);
        assertEquals("u-alice", SessionManager.getInstance().getUid());
        assertEquals("tok-1", SessionManager.getInstance().getToken());
        // The last request recorded must be the gas_login post, and its body must contain the
        // typed account.
        StandInServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("/api/v1/gas_login", sent.path);
        assertTrue(sent.body, sent.body.contains("alice"));
    }

    @Test
    public void answerWithoutTokenSignsNobodyIn() throws Exception {
        // An answer with a uid but no token answers false, stores no session and sends no event.
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-bob\"}");
        login.login(activity, results::add);
        enter("bob");
        await(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
    }

    @Test
    public void cancelledOrEmptySignInAnswersFalseAndKeepsNoSession() {
        // One cancel plus one blank entry give a single false between them. A dialog is still
        // showing after the blank entry, and cancelling it adds the second false.
        login.login(activity, results::add);
        page().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        login.login(activity, results::add);
        enter("  ");
        assertEquals(List.of(false), results);
        page().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false, false), results);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
    }

    /** The stored session signs in and its account database finishes opening, as before a user's next tap. */
    private void signIn() {
        // Flushing acts on the stored session; the test then waits for a marker task queued on
        // DbExecutors after it.
        account.flush();
        AtomicBoolean opened = new AtomicBoolean();
        DbExecutors.execute(() -> opened.set(true), (Runnable) null);
        await(opened::get);
    }

    @Test
    public void signOutDropsTheSessionAndTellsTheListeners() {
        storeSession("42");
        signIn();
        // Sign-out reports logout after the earlier login of 42 and leaves both the session and
        // the account service signed out.
        login.logoutUser();
        assertEquals(List.of("login 42", "logout"), events);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void cloudSignInRelaysTheTypedAccountToTheCloudGame() throws Exception {
        storeSession("42");
        // The cloudLogin request is answered code "0" with UIN alice: the typed account, not the
        // stored uid 42.
        login.createLoginPage(activity);
        PortalPage page = new PortalPage();
        page.sendsUniRequest("{\"methodId\":\"cloudLogin\"}", 1);
        enter("alice");
        JSONObject reply = PortalPage.uniAnswer(page.receives());
        assertEquals("cloudLogin", reply.getString("methodId"));
        JSONObject result = new JSONObject(reply.getString("result"));
        assertEquals("0", result.getString("code"));
        assertEquals("alice", result.getString("UIN"));
    }

    @Test
    public void quitAccountSignsOutAndOffersSignInAgain() {
        storeSession("42");
        signIn();
        // Quitting signs out at once and opens the sign-in page again; cancelling that page
        // answers false.
        new QuitAccountClickListener(activity, results::add).onClick(null);
        assertEquals(List.of("login 42", "logout"), events);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        page().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false), results);
    }
}
