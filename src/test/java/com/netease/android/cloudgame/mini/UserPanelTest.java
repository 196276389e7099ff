/*
 * Drives the launcher's user panel and the user center under Robolectric against the canned HTTP
 * back end from TestBackend. One test signs in through the SDK's dialog and checks that the panel
 * shows the account, VIP state and free time. It then follows the panel's intent into the user
 * center. The other test checks that a user center rebuilt by recreate() still finishes on back.
 * SessionManager's static instance is shared across tests, so it is cleared after each one.
 */
package com.netease.android.cloudgame.mini;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.zennorio.mini.userinfo.UserInfoCenterActivity;
import com.netease.xy3dminicg.R;

import app.network.TestBackend;
import app.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's user panel: sign-in, the account the back end serves, and the way to the user center. */
@RunWith(RobolectricTestRunner.class)
public class UserPanelTest {

    @Before
    public void setUp() {
        // Each test needs the back end running and the push service bound before any activity
        // starts, because sign-in and the profile fetch go through them.
        TestBackend.server();
        TestBackend.bindPushService();
    }

    @After
    public void tearDown() {
        // SessionManager keeps a static singleton. Clearing it stops one test's signed-in session
        // from carrying over into the next.
        SessionManager.instance = null;
    }

    /**
     * Depth-first, pre-order search for the first EditText under the view. It returns null if the
     * tree holds none, so callers must know that one exists.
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

    @Test
    public void aUserCenterRecreatedByRotationStillClosesOnBack() {
        ActivityController<UserInfoCenterActivity> center = Robolectric.buildActivity(UserInfoCenterActivity.class).setup();
        // recreate() rebuilds the activity as a rotation would. The back button must still be
        // wired to the new instance, not the destroyed one.
        center.recreate();
        ShadowLooper.idleMainLooper();
        center.get().findViewById(R.id.mini_user_info_back).performClick();
        assertTrue(center.get().isFinishing());
    }

    @Test
    public void thePanelShowsTheSignedInAccountVipAndTimeAndOpensTheUserCenter() {
        // Canned answers: the login returns uid and token, and the profile returns phone, VIP
        // times (end after current) and 7200 s of free time.
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-alice\",\"token\":\"tok-1\"}");
        serve("GET", "/api/v2/users/@me", "{\"user_id\":\"u-alice\",\"phone\":\"13800000000\","
                + "\"vip\":{\"current_time\":1700000000,\"end_time\":1800000000},\"free_time_left\":7200}");
        MiniActivity activity = Robolectric.buildActivity(MiniActivity.class).setup().get();
        UserInfoView panel = activity.findViewById(R.id.app_user_info);

        // The left image is the sign-in entry. Tapping it, then idling the looper, lets the SDK's
        // sign-in page open.
        panel.getViews().flLeftImg.performClick();
        ShadowLooper.idleMainLooper();
        TestBackend.openSdkPage();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sign-in dialog's first EditText is taken to be the account field.
        EditText account = field(dialog.getWindow().getDecorView());
        account.setText("alice");
        ((EditText) ((ViewGroup) account.getParent()).getChildAt(1)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The profile arrives asynchronously. A non-empty top-right text is the sign that the
        // panel has been filled.
        await(() -> panel.getViews().tvRightTop.getText().length() > 0);

        assertEquals("u-alice", SessionManager.getInstance().getUid());
        // Exactly one profile fetch is made per sign-in, not one per view update.
        assertEquals(1, requests("GET", "/api/v2/users/@me").size());
        assertEquals("13800000000", panel.getViews().tvRightTop.getText().toString());
        assertEquals(View.VISIBLE, panel.getViews().ivRightImg.getVisibility());
        assertEquals(View.VISIBLE, panel.getViews().flAuiUnlockNotifyRotateTitle.getVisibility());
        assertEquals(View.INVISIBLE, panel.getViews().flLeftImg.getVisibility());
        // The 7200 s of free_time_left is shown in whole hours: 7200 / 3600 = 2, shown as "2小时".
        assertEquals("2小时", panel.getViews().tvRightCenter2.getText().toString());

        // The flag image opens the user center. The started intent is captured and then replayed
        // into a real activity to check what it displays.
        panel.getViews().ivLeftCenterFlag.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoCenterActivity.class.getName(), next.getComponent().getClassName());
        UserInfoCenterActivity center = Robolectric.buildActivity(UserInfoCenterActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(center.findViewById(R.id.mini_user_history));
        assertTrue(((TextView) center.findViewById(R.id.mini_account)).getText().toString().contains("13800000000"));
    }
}
