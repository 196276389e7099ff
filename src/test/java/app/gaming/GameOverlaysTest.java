/*
 * Drives a running game session, opened through GameSession as a mobile or PC game, and checks the
 * overlays drawn over the stream: the floating ball and its menu, the on-screen keyboard, the
 * weak-network tip and stats overlay, free-time notices, the payment ball, mouse sensitivity and
 * the image upload panel. Each test opens its own session and tearDown closes it, so the gateway,
 * the signed-in state and the activity do not carry over into the next test. Input reaches the
 * screen as synthesized touches or as posts on the global event bus. Results are read back from
 * views, from the gateway's recorded qualities and input lines, or from the test back end's
 * recorded requests. Checks that depend on background work go through await, which waits until its
 * condition holds.
 */
package app.gaming;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.cloudgame.gaming.view.menu.MobileMenuView;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.zennorio.gaming.Input.VirtualSimpleKeyBoardView;
import com.netease.android.zennorio.gaming.view.notify.MobileNotifyView;
import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.xy3dminicg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.game.netstats.NetStatsReporter;
import app.gaming.mouse.MouseHelper;
import app.gaming.notify.PaymentBallHandler;
import app.gaming.notify.WeakNetTipView;
import app.mini.menu.MouseSensitivitySeekListener;
import app.network.TestBackend;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.cloudgame.gaming.view.notify.NetPoorHandler;
import event.bus.EventBusImpl;
import f.a.a.a.activity.WebViewActivity2;
import event.bus.EventBuses;

/** The game screens' overlays on a running session: menu, ball, network notices and the upload panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class GameOverlaysTest {
    /**
     * Free time and coins for the user record; GameSession.mobile adds the gateway URL and the
     * game being played before serving it.
     */
    private static final String USER = "{\"free_time_left\":3600,\"coins\":0}";
    /**
     * Set by each test so tearDown can close it; it stays null when opening throws, because opened
     * has already closed the session in that case.
     */
    private GameSession session;

    @After
    public void tearDown() {
        // Closing shuts the gateway down and clears the saved sign-in, so the next test starts
        // signed out.
        if (session != null) session.close();
    }

    /**
     * A point at (5, 5) in the receiving view's coordinates, with both times set to now and no
     * meta state; a DOWN followed by an UP at the same spot forms a tap, not a drag.
     */
    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 5, 5, 0);
    }

    /** A stats report as the session's reporter hands it to its listeners. */
    void report(long latency, long loss) {
        // The cast requires the runtime's RTC reporter to be a NetStatsReporter; the snapshot is
        // built from that same reporter.
        NetStatsReporter reporter = (NetStatsReporter) session.runtime().getRtcReporter();
        NetStatsReporter.ReportSnapshot snapshot = new NetStatsReporter.ReportSnapshot(reporter);
        // Only validity, latency in ms and loss in percent are set; every other stat keeps its
        // default.
        snapshot.stats.valid = true;
        snapshot.stats.latency = latency;
        snapshot.stats.packetLoss = loss;
        // The listeners are called directly, and callers check views right after this returns
        // without idling the looper.
        reporter.notifyListeners(snapshot);
    }

    @Test
    public void theBallOpensTheMenuAndAQualityTapSwitchesTheStream() throws Exception {
        session = GameSession.mobile(USER);
        MobileMenuView menu = session.view(R.id.gaming_mobile_menu_view);
        View menuLayout = menu.findViewById(R.id.gaming_mobile_view_menu_layout);
        // The menu starts hidden, so the visible layout after the tap can only come from the ball.
        assertEquals(View.GONE, menuLayout.getVisibility());
        View ball = menu.menuHandler.ballHandler.ballView;
        // DOWN then UP on the ball with no move in between acts as a tap and opens the menu.
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(View.VISIBLE, menuLayout.getVisibility());

        menu.findViewById(R.id.gaming_mobile_view_menu_check_middle).performClick();
        // The middle choice must reach both the gateway, which records each quality asked for, and
        // the runtime's request, so the wait checks the two together.
        await(() -> session.gateway.qualities.contains("middle") && "middle".equals(session.runtime().getRequest().quality));
        // The quality marks exclude each other: middle becomes selected and high is cleared.
        assertTrue(menu.findViewById(R.id.gaming_mobile_view_menu_check_middle).isSelected());
        assertFalse(menu.findViewById(R.id.gaming_mobile_view_menu_check_high).isSelected());
    }

    /** Presses and lifts the on-screen key that shows the given label. */
    static void press(View keyboard, String label) {
        ArrayList<View> keys = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, and
        // skips children that are not visible. The first match in tree order is pressed, and no
        // match throws IndexOutOfBoundsException.
        keyboard.findViewsWithText(keys, label, View.FIND_VIEWS_WITH_TEXT);
        keys.get(0).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        keys.get(0).dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
    }

    @Test
    public void theOnScreenKeyboardSendsLettersAndDigitsAndItsQuitKeyClosesIt() throws Exception {
        session = GameSession.pc("g1", "{\"pc_free_time_left\":3600}");
        VirtualSimpleKeyBoardView keyboard = ((InputView) session.view(R.id.gaming_input_view)).simpleKeyBoardView;
        // Waits for the shortcut icon to be shown before clicking it, then waits for the keyboard
        // itself.
        await(keyboard.shortcutButton.shortcutIcon::isShown);
        keyboard.shortcutButton.shortcutIcon.performClick();
        await(keyboard::isShown);
        press(keyboard, "q");
        press(keyboard, "w");
        // Because hidden children are not searched, the key labelled 1 is looked up only after
        // this toggle is clicked.
        keyboard.findViewById(R.id.gaming_view_keyboard_text_number).performClick();
        press(keyboard, "1");
        // Each expected line is a prefix ending in a space, so a line with a longer token after q
        // cannot satisfy it. q is checked for both a 104 and a 105 line, while w and 1 are checked
        // only for 104.
        await(() -> session.sent("104 81 q ") && session.sent("105 81 q ") && session.sent("104 87 w ") && session.sent("104 49 1 "));
        keyboard.findViewById(R.id.gaming_view_keyboard_number_quit).performClick();
        // The quit key closes the whole keyboard and brings its shortcut icon back.
        await(() -> !keyboard.isShown() && keyboard.shortcutButton.shortcutIcon.isShown());
    }

    @Test
    public void weakNetTipShowsPastTheLimitsAtMostOncePerWindowAndPoorNetLowersTheQuality() throws Exception {
        session = GameSession.mobile(USER);
        WeakNetTipView tip = ((MobileNotifyView) session.view(R.id.gaming_mobile_notify_view)).startupTipHandler;
        // Runs five seconds of main-looper time first, so work posted at start-up with delays up
        // to that long has run before any report arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The default limits are 65 ms and 5 %: reaching them is not yet weak.
        report(65, 5);
        assertEquals(View.GONE, tip.tipLayout.getVisibility());
        // 66 ms is one over the latency limit while loss is 0, so latency alone is enough to show
        // the tip.
        report(66, 0);
        assertEquals(View.VISIBLE, tip.tipLayout.getVisibility());
        // Another five seconds of looper time hide the tip again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, tip.tipLayout.getVisibility());
        // Within the 5-minute window a second weak report shows nothing.
        report(0, 6);
        // 6 % loss is over its own limit, but the report falls inside the same window, so the tip
        // stays hidden.
        assertEquals(View.GONE, tip.tipLayout.getVisibility());

        // A poor network (as the reporter posts it) steps the quality down one level.
        RuntimeEnvironment.getApplication().getSharedPreferences("gaming_common", Context.MODE_PRIVATE)
                .edit().putBoolean("quality_auto", true).commit();
        // With quality_auto stored as true in gaming_common, this one-element array lets the
        // lambda record that the holder's runnable ran.
        boolean[] ran = {false};
        ((EventBusImpl) EventBuses.global).post(new NetPoorHandler.RunnableHolder(() -> ran[0] = true));
        // The wait needs both the gateway's middle quality and the runnable, so the step down and
        // the holder's callback are each observed.
        await(() -> session.gateway.qualities.contains("middle") && ran[0]);
        assertEquals("middle", session.runtime().getRequest().quality);
    }

    @Test
    public void theStatsOverlayShowsTheReportedDelayAndLoss() throws Exception {
        session = GameSession.mobile(USER);
        // The menu's net-stat switch asks for the overlay.
        ((EventBusImpl) EventBuses.global).post(new NotifyDialogView.NetStatusEvent(true));
        // The overlay was requested first, so this report is shown as text, with 120 in the delay
        // label and 3 in the loss label.
        report(120, 3);
        MobileNotifyView notify = session.view(R.id.gaming_mobile_notify_view);
        assertEquals("延时120ms", notify.netStatusHandler.delayText.getText().toString());
        assertEquals("丢包3%", notify.netStatusHandler.lostText.getText().toString());
    }

    @Test
    public void aFreeTimeLimitShowsTheServedNotice() throws Exception {
        // Served before the session opens, so any later fetch of m1's details finds the notice
        // text under params.
        serve("GET", "/api/v2/games/m1", "{\"params\":{\"game_try_expired_alarm\":\"Trial time is over\"}}");
        session = GameSession.mobile(USER);
        ((EventBusImpl) EventBuses.global).post(new FreeTimeLimitHandler.LimitEvent("m1", null));
        MobileNotifyView notify = session.view(R.id.gaming_mobile_notify_view);
        // The limit event for m1 with a null second argument must end with the notice's root
        // visible and showing the served game_try_expired_alarm text.
        await(() -> notify.freeTimeLimitHandler.binding.root.getVisibility() == View.VISIBLE);
        assertEquals("Trial time is over", notify.freeTimeLimitHandler.binding.htmlText.getText().toString());
    }

    @Test
    public void theBallShowsTheServedTimeAndFollowsTheFreeTimeLeft() throws Exception {
        // 240 seconds of PC free time and no coins.
        session = GameSession.pc("g1", "{\"pc_free_time_left\":240,\"coins\":0}");
        PaymentBallHandler handler = ((NotifyDialogView) session.view(R.id.gaming_notify_view)).lifecycleHelper;
        // The wait checks notifyView for null first, because it may not exist yet when polling
        // starts.
        await(() -> handler.notifyView != null && handler.notifyView.getVisibility() == View.VISIBLE);
        // The 240 seconds are shown as 4 min.
        assertEquals("4 min left", handler.notifyLeftText.getText().toString());

        // Under a minute the next check is the exact end; more time hides the ball again and
        // falls back to the three-minute poll; no time left stops polling.
        assertEquals(30000, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":30}")));
        // 1200 seconds hides the ball and returns 180000 ms, three minutes.
        assertEquals(180000, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":1200}")));
        assertEquals(View.GONE, handler.notifyView.getVisibility());
        // No time left returns -1, which stops the polling.
        assertEquals(-1, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":0}")));
    }

    @Test
    public void theBallsExceedLinkOpensItsWebPage() throws Exception {
        session = GameSession.pc("g1", "{\"pc_free_time_left\":3600}");
        PaymentBallHandler handler = ((NotifyDialogView) session.view(R.id.gaming_notify_view)).lifecycleHelper;
        // The link opens through the handler's container, and the page is started from the
        // session's activity.
        handler.state.openExceedUrl(handler.container, "https://webapp.example/exceed");
        Intent page = shadowOf(session.activity()).getNextStartedActivity();
        // Only the target class is checked here; the URL is checked on the page itself below.
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        // Created only: once resumed, the page's delayed resume script may be the last load.
        WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, page).create().get();
        assertEquals("https://webapp.example/exceed", shadowOf(web.webView.get().jsWebView).getLastLoadedUrl());
    }

    private static UserInfoResponse user(String json) {
        // Gson fills only the fields present in the JSON, and every other field keeps its default.
        return new Gson().fromJson(json, UserInfoResponse.class);
    }

    @Test
    public void sensitivityIsAppliedAndPostedWhenTheFingerLifts() throws Exception {
        session = GameSession.pc("g1", "{\"pc_free_time_left\":3600}");
        SeekBar seekBar = new SeekBar(session.activity());
        // 80 on the slider's default maximum of 100.
        seekBar.setProgress(80);
        // Only the lift callback is called, as when the finger leaves the slider.
        new MouseSensitivitySeekListener(null).onStopTrackingTouch(seekBar);
        // Slider 80 maps to 80 * 1.9 / 100 + 0.1 = 1.62.
        assertEquals(1.62f, MouseHelper.scale, 0.001f);
        String path = "/api/v2/users/@me/games/g1/common_setting";
        // The new value is also posted to the back end for g1, and the wait ends once a POST to
        // that path is recorded.
        await(() -> !requests("POST", path).isEmpty());
        assertTrue(requests("POST", path).get(0).body.contains("pc_mouse_sensitivity"));
    }

    @Test
    public void anUploadCommandPicksAnImageUploadsItAndHandsTheUrlToTheGame() throws Exception {
        session = GameSession.mobile(USER);
        // Storage read permission is granted before the command arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two routes are served: the token request, and the upload that answers with the URL later
        // handed to the game.
        serve("POST", "/api/v2/upload-tokens-by-type", "{\"token\":\"up1\"}");
        serve("POST", "/api/v1/upload/cgc", "{\"url\":\"http://images/1.png\"}");
        // Drains the activities started for a result while opening, so the next one seen is the
        // one the command starts.
        while (shadowOf(session.activity()).getNextStartedActivityForResult() != null) {
            // screens started on the way in
        }
        session.gateway.sendCommand("16");
        // The panel opens the gallery at once.
        await(() -> shadowOf(session.activity()).peekNextStartedActivityForResult() != null);
        assertEquals(10001, shadowOf(session.activity()).peekNextStartedActivityForResult().requestCode);
        // getNext removes the picker from the queue, and its intent is the one the result must
        // answer.
        Intent pick = shadowOf(session.activity()).getNextStartedActivityForResult().intent;
        // The picked image is a real three-byte file with an absolute path.
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ImageInfo info = new ImageInfo();
        info.path = image.getAbsolutePath();
        shadowOf(session.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PREVIEW_IMAGE_ITEM", info));
        // The served URL must come back to the gateway as an input line starting with 18.
        await(() -> session.gateway.inputs.contains("18 http://images/1.png"));
    }
}
