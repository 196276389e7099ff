package app.announcement.ui;

import static app.network.TestBackend.await;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.network.TestBackend;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.zennorio.config.UserCenterPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementReadFlagsTest {

    private static void signIn(String uid) {
        Bundle session = new Bundle();
        session.putString("UID", uid);
        session.putString("TOKEN", "token-" + uid);
        SessionManager.getInstance().saveSession(session);
    }

    private static AnnouncementDialog open(FragmentActivity activity, Boolean[] allRead) {
        AnnouncementDialog dialog = new AnnouncementDialog();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_POPUP", true);
        dialog.setArguments(args);
        dialog.dismissListener = read -> allRead[0] = read;
        dialog.show(activity.getSupportFragmentManager(), "announcements");
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> dialog.adapter != null && dialog.adapter.getContentCount() == 3);
        return dialog;
    }

    @Test
    public void theDialogOpensTheFirstUnreadAnnouncementAndMarksItReadForThatUserOnly() {
        TestBackend.server();
        ServiceLocator.register("login", app.uni.UniLoginPlugin.class);
        serve("GET", "/api/v2/micro_announcements", "{\"total\":3,\"items\":["
                + "{\"announcement_id\":\"a1\",\"title\":\"First\",\"auto_popup_switch\":true,\"content\":\"<p>one</p>\"},"
                + "{\"announcement_id\":\"a2\",\"title\":\"Second\",\"auto_popup_switch\":true,\"content\":\"<p>two</p>\"},"
                + "{\"announcement_id\":\"a3\",\"title\":\"Third\",\"content\":\"<p>three</p>\"}]}");
        SessionManager.instance = null;
        signIn("u1");
        UserCenterPrefs.putBoolean("KEY_MINI_ANNO_HAS_READ_u1_a1", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Boolean[] allRead = new Boolean[1];

        AnnouncementDialog dialog = open(activity, allRead);
        assertEquals("Second", dialog.dialogBinding.annoDetailTitle.getText().toString());
        assertTrue(UserCenterPrefs.prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_u1_a2", false));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(allRead[0]);

        signIn("u2");
        AnnouncementDialog second = open(activity, allRead);
        assertEquals("First", second.dialogBinding.annoDetailTitle.getText().toString());
        assertFalse(UserCenterPrefs.prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_u2_a2", false));
    }
}
