package app.gaming.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.game.netstats.MobileGameRuntime;
import app.gaming.notify.GameScreen;
import app.network.TestBackend;
import app.ui.dialog.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotSaveTest {

    @Test
    public void aScreenshotUrlFromTheGameIsSavedToDownloadsAndScanned() throws Exception {
        GameScreen screen = new GameScreen(new RuntimeRequest());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] image = "JFIF-shot-bytes".getBytes(StandardCharsets.UTF_8);
        TestBackend.serve("GET", "/shots/1.jpg", new String(image, StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResultHolder<String> downloader = new MobileGameRuntime().getMessageQueue();

        downloader.downloadPic(activity, TestBackend.server().baseUrl() + "/shots/1.jpg", "g1");
        // The first screenshot asks whether to save it.
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        ask.sureButton.performClick();

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        TestBackend.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        File[] saved = dir.listFiles((d, name) -> name.startsWith("ncg_image_") && name.endsWith(".jpg"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals(saved[0].getAbsolutePath(), sent.get(0).getData().getPath());
    }
}
