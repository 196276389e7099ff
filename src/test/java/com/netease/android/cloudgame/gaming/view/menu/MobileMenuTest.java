package com.netease.android.cloudgame.gaming.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.view.menu.BallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.gaming.mouse.MouseHelper;
import app.gaming.notify.GameScreen;
import app.gaming.socket.SocketClient;
import app.mini.menu.MouseSensitivitySeekListener;
import app.network.TestBackend;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

@RunWith(RobolectricTestRunner.class)
public class MobileMenuTest {

    private static GameScreen screen() {
        RuntimeRequest request = new RuntimeRequest();
        request.gameCode = "g1";
        request.quality = "high";
        request.region = "r1";
        return new GameScreen(request);
    }

    @Test
    public void ballTapOpensTheMenuAndAQualityTapSwitchesTheStream() {
        GameScreen screen = screen();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileMenuView menu = new MobileMenuView(screen.context, null);
        activity.setContentView(menu);
        View menuLayout = menu.findViewById(R.id.gaming_mobile_view_menu_layout);
        assertEquals(View.GONE, menuLayout.getVisibility());

        ((EventBusImpl) EventBuses.global).post(new BallView.TapEvent(true));
        assertEquals(View.VISIBLE, menuLayout.getVisibility());

        menu.findViewById(R.id.gaming_mobile_view_menu_check_middle).performClick();
        GameScreen.Call send = screen.last("sendQuality");
        assertEquals("middle", send.args[0]);
        assertEquals(View.GONE, menuLayout.getVisibility());
        ((SocketClient.ResponseCallback) send.args[1]).onData(Data.fromJson("{\"op\":\"result\",\"id\":\"1\",\"data\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("middle", screen.request.quality);
        assertTrue(menu.findViewById(R.id.gaming_mobile_view_menu_check_middle).isSelected());
        assertFalse(menu.findViewById(R.id.gaming_mobile_view_menu_check_high).isSelected());
    }

    @Test
    public void sensitivityIsAppliedAndPostedWhenTheFingerLifts() {
        GameScreen screen = screen();
        SeekBar seekBar = new SeekBar(screen.context);
        MouseSensitivitySeekListener listener = new MouseSensitivitySeekListener(null);
        seekBar.setProgress(80);

        listener.onProgressChanged(seekBar, 80, true);
        listener.onStopTrackingTouch(seekBar);

        // Slider 80 maps to 80 * 1.9 / 100 + 0.1 = 1.62.
        assertEquals(1.62f, screen.keyState.settings.getMouseSensitivity(), 0.001f);
        assertEquals(1.62f, MouseHelper.scale, 0.001f);
        String path = "/api/v2/users/@me/games/g1/common_setting";
        TestBackend.await(() -> !TestBackend.requests("POST", path).isEmpty());
        assertTrue(TestBackend.requests("POST", path).get(0).body.contains("pc_mouse_sensitivity"));
    }
}
