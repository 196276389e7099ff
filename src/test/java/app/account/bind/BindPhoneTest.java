package app.account.bind;

import static app.network.TestBackend.await;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.netease.android.cloudgame.mini.view.UserInfoBindCgAccountDialog;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;

import app.account.bind.event.BindSuccessEvent;
import app.core.AppCore;
import app.service.ServiceLocator;
import backend.StandInServer;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Bind phone: verify code with its countdown, bind through the back end, success event. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private static StandInServer backend;
    private final List<BindSuccessEvent> bound = new ArrayList<>();
    private UserInfoBindCgAccountDialog dialog;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = app.network.TestBackend.server();
        serve("POST", "/api/v2/micro_user_account/captcha", "\"sent\"");
    }

    @AfterClass
    public static void stopBackend() {
    }

    @Subscribe("bind success")
    public void on(BindSuccessEvent event) {
        bound.add(event);
    }

    @Before
    public void setUp() {
        ServiceLocator.register("account", AccountPlugin.class);
        // The user has agreed to the privacy terms: from then on the app tracks the foreground and shows toasts.
        AppCore.INSTANCE.onPrivacyAgreed();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new UserInfoBindCgAccountDialog(activity);
        dialog.show();
        ((EventBusImpl) EventBuses.global).register(this);
    }

    private int sent(String path) {
        int n = 0;
        for (StandInServer.Request request : backend.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void verifyCodeStartsTheCountdownAndBindPostsTheEvent() throws Exception {
        new File(backend.dataDir(), "POST/api/v2/micro_user_account/bind.status").delete();
        serve("POST", "/api/v2/micro_user_account/bind", "{\"phone\":\"13800138000\"}");
        dialog.binding.miniEtPhoneNumber.setText("13800138000");
        dialog.binding.miniBtnGetVerifyCode.performClick();
        await(() -> !dialog.binding.miniBtnGetVerifyCode.isEnabled());
        assertFalse(dialog.binding.miniEtPhoneNumber.isFocusable());
        assertTrue(((TextView) dialog.binding.miniBtnGetVerifyCode).getText().toString().contains("60"));
        dialog.binding.miniEtVerifyCode.setText("1234");
        dialog.binding.miniBtnRelateAccount.performClick();
        await(() -> !bound.isEmpty());
        assertEquals("138****8000", bound.get(0).phone);
        assertFalse(dialog.isShowing());
        StandInServer.Request bind = backend.requests().get(backend.requests().size() - 1);
        assertTrue(bind.body, bind.body.contains("1234") && bind.body.contains("13800138000"));
    }

    @Test
    public void emptyCodeSendsNothingAndWrongCodeShowsTheBackEndMessage() throws Exception {
        dialog.binding.miniEtPhoneNumber.setText("13800138000");
        dialog.binding.miniEtVerifyCode.setText(" ");
        int before = sent("/api/v2/micro_user_account/bind");
        dialog.binding.miniBtnRelateAccount.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, sent("/api/v2/micro_user_account/bind"));

        serve("POST", "/api/v2/micro_user_account/bind", "{\"errcode\":1001,\"errmsgcn\":\"wrong code\"}");
        Files.write(new File(backend.dataDir(), "POST/api/v2/micro_user_account/bind.status").toPath(),
                "400".getBytes(StandardCharsets.UTF_8));
        dialog.binding.miniEtVerifyCode.setText("0000");
        // the button drops clicks within 500 ms of the last one
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        dialog.binding.miniBtnRelateAccount.performClick();
        await(() -> ShadowToast.getLatestToast() != null && "wrong code".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.netease.android.cloudgame.commonui.R.id.enhance_toast_view_text)).getText().toString()));
        assertTrue(bound.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
