/*
 * Shows banners one at a time: a second banner posted while one is showing waits until the first
 * has gone. A banner with a finite duration hides itself after that time. A banner given
 * Integer.MAX_VALUE stays until its stop button is tapped.
 */
package com.netease.android.cloudgame.mini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import dialog.data.DialogConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MiniTopToastViewTest {

    @Test
    public void bannersShowOneAtATimeInTheOrderPosted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniTopToastView toast = new MiniTopToastView(activity, null);
        // Starting hidden means the VISIBLE check below can only pass because showToast revealed
        // the view.
        toast.setVisibility(View.GONE);
        activity.setContentView(toast);

        toast.showToast(new DialogConfig("first", "OK", 3000));
        // Integer.MAX_VALUE as the duration is meant never to elapse, so only the tap below can
        // hide this banner.
        toast.showToast(new DialogConfig("second", "Close", Integer.MAX_VALUE));
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("first", toast.binding.orientationChoiceTv.getText().toString());

        // The first banner fades out after its 3 s, then the queued one shows until tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("second", toast.binding.orientationChoiceTv.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());
        // Another 60 s with no change confirms that the second banner has no timeout of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, toast.getVisibility());

        // The tap is the only thing that hides the view; GONE also shows the queue is now empty.
        toast.binding.stopBtn.performClick();
        assertEquals(View.GONE, toast.getVisibility());
    }
}
