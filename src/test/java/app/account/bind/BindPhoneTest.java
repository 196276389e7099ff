/*
 * Drives the real launcher and user center against the test back end. Setup serves the config,
 * login, profile and captcha replies, signs in through the launcher's sign-in dialog, opens the
 * user center from the started intent and taps the bind row, leaving the bind dialog in a field.
 * The tests then bind a phone successfully, and check that an empty code sends nothing while a
 * rejected code shows the back end's message.
 */
package app.account.bind;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static app.network.TestBackend.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.android.cloudgame.mini.view.UserInfoBindCgAccountDialog;
import com.netease.android.zennorio.mini.view.LeftToRightView;
import com.netease.android.zennorio.mini.userinfo.UserInfoCenterActivity;
import com.netease.xy3dminicg.R;

import app.core.AppCore;
import app.network.TestBackend;
import app.session.SessionManager;
import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Bind phone from the user center: verify code with its countdown, bind through the back end, the row shows the phone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Shared by setup and both tests: the user-center row checked before and after binding.
     */
    private LeftToRightView row;
    private UserInfoBindCgAccountDialog dialog;

    @Before
    public void openTheBindDialogFromTheUserCenter() {
        // The server must exist before any reply is served.
        TestBackend.server();
        TestBackend.bindPushService();
        // Setup later asserts the bind row is visible with this config served.
        serve("GET", "/api/v1/micro_configs", "{\"bind_cg_android\":\"true\"}");
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-bob\",\"token\":\"tok-2\"}");
        serve("GET", "/api/v2/users/@me", "{\"user_id\":\"u-bob\",\"phone\":\"u-bob\",\"free_time_left\":600}");
        serve("POST", "/api/v2/micro_user_account/captcha", "\"sent\"");
        // Called before the launcher is built.
        AppCore.INSTANCE.onPrivacyAgreed();
        MiniActivity launcher = Robolectric.buildActivity(MiniActivity.class).setup().get();
        UserInfoView panel = launcher.findViewById(R.id.app_user_info);
        panel.getViews().flLeftImg.performClick();
        ShadowLooper.idleMainLooper();
        TestBackend.openSdkPage();
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sign-in form's first field takes the user name and the second the password.
        ViewGroup fields = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("bob");
        ((EditText) fields.getChildAt(1)).setText("secret");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the panel shows a name and the config has been fetched, so the user center
        // opened next sees both.
        await(() -> panel.getViews().tvRightTop.getText().length() > 0
                && !requests("GET", "/api/v1/micro_configs").isEmpty());

        panel.getViews().ivLeftCenterFlag.performClick();
        // Robolectric does not start the activity, so the user center is built from the intent the
        // launcher recorded.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        UserInfoCenterActivity center = Robolectric.buildActivity(UserInfoCenterActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        row = center.findViewById(R.id.mini_user_bind_cg_account);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        dialog = (UserInfoBindCgAccountDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        // Clears the session singleton so the next test starts without the signed-in user.
        SessionManager.instance = null;
    }

    @Test
    public void verifyCodeStartsTheCountdownAndTheBoundPhoneShowsInTheRow() {
        // Served before any tap, so the bind request gets a success reply.
        serve("POST", "/api/v2/micro_user_account/bind", "{\"phone\":\"13800138000\"}");
        status("POST", "/api/v2/micro_user_account/bind", 200);
        dialog.binding.miniEtPhoneNumber.setText("13800138000");
        dialog.binding.miniBtnGetVerifyCode.performClick();
        // Asking for a code disables the button, locks the phone field and shows a countdown that
        // starts from 60.
        await(() -> !dialog.binding.miniBtnGetVerifyCode.isEnabled());
        assertFalse(dialog.binding.miniEtPhoneNumber.isFocusable());
        assertTrue(((TextView) dialog.binding.miniBtnGetVerifyCode).getText().toString().contains("60"));
        dialog.binding.miniEtVerifyCode.setText("1234");
        dialog.binding.miniBtnRelateAccount.performClick();
        // A successful bind closes the dialog.
        await(() -> !dialog.isShowing());

        List<StandInServer.Request> binds = requests("POST", "/api/v2/micro_user_account/bind");
        // The latest bind request must carry both the code and the phone number.
        String bind = binds.get(binds.size() - 1).body;
        assertTrue(bind, bind.contains("1234") && bind.contains("13800138000"));
        // The row shows the phone masked: 13800138000 keeps its first three and last four digits,
        // giving 138****8000; the row is then disabled.
        assertTrue(row.centerText.getText().toString(), row.centerText.getText().toString().contains("138****8000"));
        assertFalse(row.isEnabled());
    }

    @Test
    public void emptyCodeSendsNothingAndWrongCodeShowsTheBackEndMessage() {
        dialog.binding.miniEtPhoneNumber.setText("13800138000");
        // A code of only a space must not reach the back end.
        dialog.binding.miniEtVerifyCode.setText(" ");
        int before = requests("POST", "/api/v2/micro_user_account/bind").size();
        dialog.binding.miniBtnRelateAccount.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, requests("POST", "/api/v2/micro_user_account/bind").size());

        // A 400 reply whose errmsgcn is shown as the toast text.
        serve("POST", "/api/v2/micro_user_account/bind", "{\"errcode\":1001,\"errmsgcn\":\"wrong code\"}");
        status("POST", "/api/v2/micro_user_account/bind", 400);
        dialog.binding.miniEtVerifyCode.setText("0000");
        // the button drops clicks within 500 ms of the last one
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        dialog.binding.miniBtnRelateAccount.performClick();
        await(() -> ShadowToast.getLatestToast() != null && "wrong code".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.netease.android.cloudgame.commonui.R.id.enhance_toast_view_text)).getText().toString()));
        // After the failure the dialog stays open and the row stays enabled.
        assertTrue(dialog.isShowing());
        assertTrue(row.isEnabled());
    }
}
