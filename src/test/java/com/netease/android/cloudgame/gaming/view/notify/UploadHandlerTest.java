package com.netease.android.cloudgame.gaming.view.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.gaming.controller.PlayerController;
import app.gaming.launch.control.TimeoutController;
import app.gaming.launch.control.UploadController;
import app.gaming.notify.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class UploadHandlerTest {

    @Test
    public void uploadingPanelTimesOutAfterThirtySecondsAndCancelAbortsIt() {
        GameScreen screen = new GameScreen(new RuntimeRequest());
        List<String> calls = new ArrayList<>();
        PlayerController player = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class[]{PlayerController.class, TimeoutController.class, UploadController.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        UploadHandler handler = new UploadHandler(new FrameLayout(screen.context), player, 0);

        handler.updateStatus(new UploadHandler.UploadEvent(UploadHandler.UploadStatus.UPLOADING, "photo.png"));
        assertEquals(View.VISIBLE, handler.layout.getVisibility());
        assertEquals("上传中...", handler.titleView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("onTimeout"), calls);

        handler.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onTimeout", "cancelUpload"), calls);
        assertEquals(View.GONE, handler.layout.getVisibility());
    }
}
