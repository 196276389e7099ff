package com.netease.android.cloudgame.gaming.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.view.notify.UserIdleTipHandler;
import com.netease.xy3dminicg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.game.netstats.MobileGameRuntime;
import app.gaming.GameSession;
import app.network.TestBackend;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

/** Idle hang-up on a running mobile game: the tip comes only without input, then the game quits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class UserIdleHandlerTest {
    private static final String KEEP_ALIVE = "/api/v2/users/micro_keep_alive";

    public static final class Tips {
        final List<UserIdleTipHandler.TipEvent> events = new ArrayList<>();

        @Subscribe("on_user_idle_tip")
        public void on(UserIdleTipHandler.TipEvent event) {
            events.add(event);
        }
    }

    private final Tips tips = new Tips();
    private GameSession session;

    @Before
    public void setUp() {
        TestBackend.serve("POST", KEEP_ALIVE, "{\"keep_alive_time_left\":0}");
        ((EventBusImpl) EventBuses.global).register(tips);
    }

    @After
    public void tearDown() {
        ((EventBusImpl) EventBuses.global).unregister(tips);
        if (session != null) session.close();
    }

    private int keepAlives() {
        return TestBackend.requests("POST", KEEP_ALIVE).size();
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        session.activity().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 225, 0));
        session.activity().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 225, 0));
    }

    @Test
    public void idleTipFiresOnlyWithoutInputThenQuits() throws Exception {
        session = GameSession.mobile("{\"free_time_left\":3600}");
        UserIdleHandler handler = ((MobileGameRuntime) session.runtime()).idleHandler;
        // The user info the payment ball fetches lets the game idle.
        TestBackend.await(handler::getCanIdle);

        // A tap half-way moves the deadline a full idle time ahead of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(handler.idleTimeout / 2));
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(handler.idleTimeout - 1000));
        Thread.sleep(300);
        assertEquals(0, keepAlives());
        assertTrue(tips.events.isEmpty());

        // Without input the timer fires: the back end says no time is left, so the tip shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        TestBackend.await(() -> !tips.events.isEmpty());
        assertEquals(1, keepAlives());
        UserIdleTipHandler.TipEvent tip = tips.events.get(0);
        assertTrue(tip.visible);
        assertEquals(handler.noticeTimeout, tip.timeoutMillis);

        // Once the tip is shown, the notice time later a persistent hide asks the game to quit.
        tip.callback.invoke(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(handler.noticeTimeout));
        UserIdleTipHandler.TipEvent quit = tips.events.get(tips.events.size() - 1);
        assertFalse(quit.visible);
        assertTrue(quit.persistent);

        // The game stops and its notice says why; its button closes the game.
        TestBackend.await(() -> session.view(R.id.gaming_view_quit_sure) != null && session.view(R.id.gaming_view_quit_sure).isShown());
        TextView notice = session.view(R.id.gaming_view_quit_no_title_message);
        assertTrue(notice.isShown());
        assertEquals(session.activity().getString(R.string.gaming_idle_quit_game_tip), notice.getText().toString());
        session.view(R.id.gaming_view_quit_sure).performClick();
        TestBackend.await(() -> session.view(R.id.gaming_mobile_input_view) == null);
    }
}
