package app.gaming.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import f.a.a.a.activity.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PaymentBallTest {

    private static RuntimeRequest pcGame() {
        RuntimeRequest request = new RuntimeRequest();
        request.pc = true;
        request.gameCode = "g1";
        request.userId = "u1";
        request.token = "t1";
        return request;
    }

    private static UserInfoResponse user(String json) {
        return new Gson().fromJson(json, UserInfoResponse.class);
    }

    @Test
    public void ballShowsTheRemainingTimeTheBackEndServes() {
        TestBackend.serve("GET", "/api/v2/users/@me", "{\"pc_free_time_left\":240,\"coins\":0}");
        GameScreen screen = new GameScreen(pcGame());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen.context);
        activity.setContentView(container);
        PaymentBallHandler handler = new PaymentBallHandler();

        handler.bind(container);
        TestBackend.await(() -> handler.notifyView != null && handler.notifyView.getVisibility() == View.VISIBLE);

        assertEquals("4 min left", handler.notifyLeftText.getText().toString());
    }

    @Test
    public void exceedLinkOpensItsWebPage() {
        new GameScreen(pcGame());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentBallHandler handler = new PaymentBallHandler();
        handler.container = new FrameLayout(activity);

        handler.state.openExceedUrl(handler.container, "https://webapp.example/exceed");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, page).setup().get();
        assertEquals("https://webapp.example/exceed", shadowOf(web.webView.get().jsWebView).getLastLoadedUrl());
    }

    @Test
    public void timeBallFollowsTheFreeTimeLeft() {
        GameScreen screen = new GameScreen(pcGame());
        PaymentBallHandler handler = new PaymentBallHandler();
        handler.container = new FrameLayout(screen.context);
        handler.session = screen.runtime;

        // Five minutes or less: the ball shows the minutes, rounded up, and the next check is in a minute.
        assertEquals(60000, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":241}")));
        assertEquals(View.VISIBLE, handler.notifyView.getVisibility());
        assertEquals("5 min left", handler.notifyLeftText.getText().toString());

        // Under a minute the next check is the exact end.
        assertEquals(30000, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":30}")));

        // More time hides the ball again and falls back to the three-minute poll.
        assertEquals(180000, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":1200}")));
        assertEquals(View.GONE, handler.notifyView.getVisibility());

        // No time left stops polling.
        assertEquals(-1, PaymentBallHandler.PaymentBallState.handleFreeTimeUpdate(handler.state, user("{\"pc_free_time_left\":0}")));
        assertTrue(handler.notifyView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void freeTimeLimitShowsTheServedNotice() {
        TestBackend.serve("GET", "/api/v2/games/g1", "{\"params\":{\"game_try_expired_alarm\":\"Trial time is over\"}}");
        GameScreen screen = new GameScreen(pcGame());
        FreeTimeLimitHandler handler = new FreeTimeLimitHandler(new FrameLayout(screen.context));

        handler.show(new FreeTimeLimitHandler.LimitEvent("g1", null));
        TestBackend.await(() -> handler.binding.root.getVisibility() == View.VISIBLE);

        assertEquals("Trial time is over", handler.binding.htmlText.getText().toString());
    }
}
