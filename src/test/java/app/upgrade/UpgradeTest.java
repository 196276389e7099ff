/*
 * Robolectric tests of the upgrade flow against the local test backend and an ApkServer that
 * serves one APK file. offer() stubs the version endpoint with an offer built from that APK's size
 * and MD5, its URL and a force flag. check() runs UpgradeController.checkUpgrade, waits for its
 * callback and adds each hasUpgrade value to a shared list. The tests then drive the controller's
 * ConfirmDialog: when it appears for optional and forced offers, pausing and resuming the download
 * through its sure button, and opening the installer. A last test checks that opening a game
 * screen starts a check.
 */
package app.upgrade;

import static app.network.TestBackend.await;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.announcement.ui.UpgradeController;
import app.ui.dialog.ConfirmDialog;
import app.core2.EnhanceManager;
import app.network.ApkServer;
import app.network.TestBackend;

import com.netease.android.cloudgame.activity.QuickActivity;
import com.netease.android.cloudgame.gaming.MobileActivity;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Serves the APK and records each request's Range header in ranges, which the download test
     * reads after resuming.
     */
    private ApkServer server;
    /**
     * Bytes of upgrade.apk; offer takes the advertised size and MD5 from them, and the download
     * test compares the finished file against them.
     */
    private byte[] apk;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.server();
        EnhanceManager.setApplication(RuntimeEnvironment.getApplication());
        server = new ApkServer();
        apk = ApkServer.bytes("upgrade.apk");
        // A FragmentActivity brought up through setup() hosts the controller's dialog in every
        // test that calls check.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String offer(boolean force) throws Exception {
        // Hex MD5 of the APK, kept at 32 digits: signum 1 makes BigInteger read the digest as
        // unsigned, and %032x restores leading zeros, so a digest starting with byte 0x0a prints
        // as "0a…" rather than "a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        serve("GET", "/api/v2/micro_versions/@current", "{\"version\":100,\"tips\":\"New\",\"size\":" + apk.length
                + ",\"force_update\":" + force + ",\"download_url\":\"" + server.url("upgrade.apk") + "\",\"md5\":\"" + md5
                + "\",\"package_name\":\"com.netease.xy3dminicg\"}");
        return md5;
    }

    /**
     * A fresh controller per call, so its dialog field shows only what this check did; the await
     * blocks until the callback has added one entry past the list's size on entry.
     */
    private UpgradeController check(boolean manual, List<Boolean> checked) {
        UpgradeController controller = new UpgradeController();
        int before = checked.size();
        controller.checkUpgrade(activity, manual, (isNewVersion, hasUpgrade) -> checked.add(hasUpgrade));
        await(() -> checked.size() > before);
        return controller;
    }

    @Test
    public void anOptionalUpgradeIsOfferedOncePerVersionAndAForcedOneEveryTime() throws Exception {
        offer(false);
        List<Boolean> checked = new ArrayList<>();
        UpgradeController first = check(false, checked);
        assertTrue(first.dialog.isShowing());
        first.dialog.dismiss();
        // The second automatic check of the same optional version shows nothing, so the
        // controller's dialog stays null.
        assertNull(check(false, checked).dialog);
        assertTrue(check(true, checked).dialog.isShowing());

        offer(true);
        assertTrue(check(false, checked).dialog.isShowing());
        // The callback reports an upgrade on all four checks, including the one that showed no
        // dialog.
        assertEquals(List.of(true, true, true, true), checked);
    }

    @Test
    public void theOfferedDownloadPausesResumesFromItsSizeIsVerifiedAndGoesToTheInstaller() throws Exception {
        offer(false);
        ConfirmDialog dialog = check(true, new ArrayList<>()).dialog;
        // The cast assumes the default manager is installed; the test reads its APK file to watch
        // the download grow.
        UpgradeManager.DefaultUpgradeManager manager = (UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance;
        dialog.sureButton.performClick();
        // Waits for the button's progress label and for at least one byte on disk, so the next
        // click pauses a download already under way.
        await(() -> dialog.sureButton.getText().toString().startsWith("下载中(") && manager.getApkFile().length() > 0);

        // pause: the button offers to resume, and the file stops growing
        dialog.sureButton.performClick();
        String resume = activity.getString(com.netease.android.cloudgame.mini.R.string.mini_upgrade_resume_download);
        // The sleep gives the download time to stop; idling the main looper then applies queued
        // button updates, so the file length read below is the paused length.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(resume, dialog.sureButton.getText().toString());
        long partial = manager.getApkFile().length();
        // A length strictly between zero and the full size shows the pause landed mid-download.
        assertTrue(partial > 0 && partial < apk.length);

        dialog.sureButton.performClick();
        String install = activity.getString(com.netease.android.cloudgame.mini.R.string.mini_upgrade_install);
        await(() -> install.equals(dialog.sureButton.getText().toString()));
        // The last Range header starts at the paused length: if 4096 bytes were kept, the request
        // reads "bytes=4096-", so the file is continued rather than fetched again.
        assertEquals("bytes=" + partial + "-", server.ranges.get(server.ranges.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(manager.getApkFile().toPath()));

        dialog.sureButton.performClick();
        // The installer intent is the next activity start the application recorded after the
        // install click.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void openingAGameScreenChecksForAnUpgrade() throws Exception {
        offer(true);
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        // the first start asks for the privacy terms; the user agrees
        ConfirmDialog terms = (ConfirmDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).findFirst().get();
        terms.sureButton.performClick();
        // Counts version requests before the game screen, so the check below proves exactly one
        // more was made.
        int before = TestBackend.requests("GET", "/api/v2/micro_versions/@current").size();
        Robolectric.buildActivity(MobileActivity.class).create();
        // Any showing ConfirmDialog other than the terms dialog is the upgrade offer; the forced
        // offer makes it appear.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConfirmDialog && d != terms && d.isShowing()));
        assertEquals(before + 1, TestBackend.requests("GET", "/api/v2/micro_versions/@current").size());
        assertTrue(quick.contentView.getFragmentLife().upgradeCheckPending);
    }
}
