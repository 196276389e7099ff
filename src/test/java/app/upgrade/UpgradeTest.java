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

import androidx.fragment.app.FragmentActivity;

import app.announcement.ui.UpgradeController;
import app.core2.EnhanceManager;
import app.network.ApkServer;
import app.network.TestBackend;

import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private ApkServer server;
    private byte[] apk;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.server();
        EnhanceManager.setApplication(RuntimeEnvironment.getApplication());
        server = new ApkServer();
        apk = ApkServer.bytes("upgrade.apk");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String offer(boolean force) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        serve("GET", "/api/v2/micro_versions/@current", "{\"version\":100,\"tips\":\"New\",\"size\":" + apk.length
                + ",\"force_update\":" + force + ",\"download_url\":\"" + server.url("upgrade.apk") + "\",\"md5\":\"" + md5
                + "\",\"package_name\":\"com.netease.xy3dminicg\"}");
        return md5;
    }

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
        assertNull(check(false, checked).dialog);
        assertTrue(check(true, checked).dialog.isShowing());

        offer(true);
        assertTrue(check(false, checked).dialog.isShowing());
        assertEquals(List.of(true, true, true, true), checked);
    }

    @Test
    public void theNewVersionDownloadsPausesResumesIsVerifiedAndGoesToTheInstaller() throws Exception {
        UpgradeResponse response = new UpgradeResponse();
        response.version = 100;
        response.downloadUrl = server.url("upgrade.apk");
        response.md5 = offer(false);
        response.packageName = "com.netease.xy3dminicg";
        UpgradeManager.DefaultUpgradeManager manager = (UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance;
        List<String> events = new ArrayList<>();
        long[] progress = new long[1];
        manager.listeners.add(new UpgradeManager.UpgradeListener() {
            public void onUpgradeInfo(UpgradeResponse info) { }
            public void onDownloadError(int code, String msg) { events.add("error " + code); }
            public void onDownloadReset() { }
            public void onDownloadProgress(long current, long total) { progress[0] = current; }
            public void onDownloadSuccess() { events.add("success"); }
            public void onDownloadStopped() { }
        });

        manager.startDownload(response, true);
        await(() -> progress[0] > 0);
        manager.pauseDownload();
        Thread.sleep(300);
        long partial = manager.getApkFile().length();
        assertTrue(partial > 0 && partial < apk.length);

        manager.resumeDownload();
        await(() -> !events.isEmpty());
        assertEquals(List.of("success"), events);
        assertEquals("bytes=" + partial + "-", server.ranges.get(server.ranges.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(manager.getApkFile().toPath()));

        manager.installApk(activity);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
