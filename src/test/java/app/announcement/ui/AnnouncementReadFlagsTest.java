/*
 * Checks announcement read flags, stored in UserCenterPrefs under KEY_MINI_ANNO_HAS_READ_ followed
 * by user id, underscore and announcement id. The first test signs in through the launcher and
 * expects the popup to open the first announcement, mark only it read and fetch the list twice.
 * The second test saves sessions directly and expects the dialog to skip announcements the current
 * user has read, while the flags of one user leave another's untouched.
 */
package app.announcement.ui;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.netease.android.cloudgame.activity.MiniActivity;
import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.xy3dminicg.R;

import app.network.TestBackend;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.zennorio.config.UserCenterPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementReadFlagsTest {

    /**
     * Saves a session bundle directly, skipping the sign-in screens; the token is "token-" plus
     * the uid.
     */
    private static void signIn(String uid) {
        Bundle session = new Bundle();
        session.putString("UID", uid);
        session.putString("TOKEN", "token-" + uid);
        SessionManager.getInstance().saveSession(session);
    }

    /**
     * allRead is a one-element array so the dismiss listener lambda can write the result back. The
     * await needs all three served announcements in the adapter.
     */
    private static AnnouncementDialog open(FragmentActivity activity, Boolean[] allRead) {
        AnnouncementDialog dialog = new AnnouncementDialog();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_POPUP", true);
        dialog.setArguments(args);
        dialog.dismissListener = read -> allRead[0] = read;
        dialog.show(activity.getSupportFragmentManager(), "announcements");
        // Idles the main looper so the fragment transaction commits and the dialog starts loading.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> dialog.adapter != null && dialog.adapter.getContentCount() == 3);
        return dialog;
    }

    @After
    public void tearDown() {
        // The next test's Application starts like a new process, with no session in memory.
        SessionManager.instance = null;
    }

    @Test
    public void aSignInFromTheLauncherLoadsTheListOnceAndMarksReadOnlyTheAnnouncementShown() {
        TestBackend.server();
        TestBackend.bindPushService();
        serve("GET", "/api/v1/micro_configs", "{\"announcement_switch\":\"true\"}");
        serve("GET", "/api/v2/micro_announcements", "{\"total\":2,\"items\":["
                + "{\"announcement_id\":\"n1\",\"title\":\"News\",\"auto_popup_switch\":true,\"content\":\"<p>one</p>\"},"
                + "{\"announcement_id\":\"n2\",\"title\":\"More\",\"auto_popup_switch\":true,\"content\":\"<p>two</p>\"}]}");
        serve("POST", "/api/v1/gas_login", "{\"user_id\":\"u-carol\",\"token\":\"tok-3\"}");
        serve("GET", "/api/v2/users/@me", "{\"user_id\":\"u-carol\",\"phone\":\"13900000000\"}");
        MiniActivity launcher = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // the switch is read from the synced config
        await(() -> !requests("GET", "/api/v1/micro_configs").isEmpty());
        // Counted once the config has synced, so the later count covers only the loads caused by
        // the sign-in.
        int before = requests("GET", "/api/v2/micro_announcements").size();
        UserInfoView panel = launcher.findViewById(R.id.app_user_info);
        panel.getViews().flLeftImg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.openSdkPage();
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("carol");
        ((EditText) fields.getChildAt(1)).setText("secret");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The popup is looked up by the tag equal to AnnouncementDialog's class name.
        await(() -> launcher.getSupportFragmentManager().findFragmentByTag(AnnouncementDialog.class.getName()) != null);
        AnnouncementDialog popup = (AnnouncementDialog) launcher.getSupportFragmentManager().findFragmentByTag(AnnouncementDialog.class.getName());
        await(() -> popup.adapter != null && popup.adapter.selectedItem != null);
        // Runs 20 steps of 100 ms, two seconds of main-looper time, so delayed tasks get to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // Nothing was read yet, so the first item, n1, is shown.
        assertEquals("News", popup.dialogBinding.annoDetailTitle.getText().toString());
        assertTrue(popup.getDialog().isShowing());
        // the panel's list load and the dialog's own
        assertEquals(before + 2, requests("GET", "/api/v2/micro_announcements").size());
        // Only the shown announcement is marked read; n2 stays unread.
        assertTrue(UserCenterPrefs.prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_u-carol_n1", false));
        assertFalse(UserCenterPrefs.prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_u-carol_n2", false));
        assertEquals(View.VISIBLE, panel.getViews().ivCenterTop.getVisibility());
    }

    @Test
    public void theDialogOpensTheFirstUnreadAnnouncementAndMarksItReadForThatUserOnly() {
        TestBackend.server();
        // This test registers the login plugin itself and serves no config or login replies.
        ServiceLocator.register("login", app.uni.UniLoginPlugin.class);
        serve("GET", "/api/v2/micro_announcements", "{\"total\":3,\"items\":["
                + "{\"announcement_id\":\"a1\",\"title\":\"First\",\"auto_popup_switch\":true,\"content\":\"<p>one</p>\"},"
                + "{\"announcement_id\":\"a2\",\"title\":\"Second\",\"auto_popup_switch\":true,\"content\":\"<p>two</p>\"},"
                + "{\"announcement_id\":\"a3\",\"title\":\"Third\",\"content\":\"<p>three</p>\"}]}");
        // Clears any session left in memory before signing in as u1.
        SessionManager.instance = null;
        signIn("u1");
        // a1 is already read for u1, so the dialog opens the next one, "Second", and marks a2
        // read.
        UserCenterPrefs.putBoolean("KEY_MINI_ANNO_HAS_READ_u1_a1", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Boolean[] allRead = new Boolean[1];

        AnnouncementDialog dialog = open(activity, allRead);
        assertEquals("Second", dialog.dialogBinding.annoDetailTitle.getText().toString());
        assertTrue(UserCenterPrefs.prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_u1_a2", false));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // a3 has no read flag for u1, so dismissal reports false.
        assertFalse(allRead[0]);

        // u2 has no flags, so "First" opens and a2, read by u1, stays unread for u2.
        signIn("u2");
        AnnouncementDialog second = open(activity, allRead);
        assertEquals("First", second.dialogBinding.annoDetailTitle.getText().toString());
        assertFalse(UserCenterPrefs.prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_u2_a2", false));
    }
}
