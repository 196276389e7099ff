/*
 * Tests the view-bound count-down and count-up helpers under Robolectric, driving time with the
 * main looper's clock. Each test puts a view inside a content root, sets the helper's callback,
 * starts it and idles the looper so ticks run, then removes the view to check what detaching does.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CountHelpersTest {

    private FrameLayout root;
    private View view;
    /**
     * Collects tick and finish calls in order, so each assertion checks both the values and their
     * sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        view = new View(activity);
        root.addView(view);
        activity.setContentView(root);
        // Runs the pending work so the view is attached before any helper starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle(long seconds) {
        // Advances the main looper's clock and runs the messages due by then; idle(0) runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countDownTicksFromTheValueToOneThenFinishesAndDetachStopsIt() {
        CountDownHelper helper = new CountDownHelper(view);
        helper.callback = new CountDownHelper.CountDownCallback() {
            @Override
            public void onTick(int curValue) {
                events.add("tick " + curValue);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        helper.remainingCount = 3;
        // Starts the count-down by sending the helper's tick runnable as a message callback on its
        // handler, with remainingCount set first; from 3 the ticks run 3, 2, 1 and then finish.
        helper.getHandler().sendMessage(Message.obtain(helper.getHandler(), helper.tickRunnable));
        idle(10);
        assertEquals(List.of("tick 3", "tick 2", "tick 1", "finish"), events);

        events.clear();
        helper.remainingCount = 5;
        helper.getHandler().sendMessage(Message.obtain(helper.getHandler(), helper.tickRunnable));
        // Runs only the first tick, so the view is removed before the next tick falls due; the
        // test expects no further tick and no finish after that.
        idle(0);
        root.removeView(view);
        idle(10);
        assertEquals(List.of("tick 5"), events);
    }

    @Test
    public void countUpTicksToOneBelowTheMaximumAndDetachResetsTheCount() {
        CountUpHelper helper = new CountUpHelper(view);
        helper.callback = new CountUpHelper.CountUpCallback() {
            @Override
            public void onTick(int curValue) {
                events.add("tick " + curValue);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        // Starts with a 1000 ms interval and a maximum of 3; the test expects ticks 0, 1 and 2,
        // one below the maximum, then finish.
        helper.start(1000L, 3);
        idle(10);
        assertEquals(List.of("tick 0", "tick 1", "tick 2", "finish"), events);

        events.clear();
        helper.start(1000L, 10);
        // One second of looper time runs ticks 0 and 1; removing the view is expected to stop
        // further ticks and reset currentCount to 0.
        idle(1);
        root.removeView(view);
        idle(10);
        assertEquals(List.of("tick 0", "tick 1"), events);
        assertEquals(0, helper.currentCount);
    }
}
