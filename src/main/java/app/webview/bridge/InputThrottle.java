/*
 * Forwards input events to the game runtime as a code-0 input carrying the event time, dropping
 * any event that arrives less than intervalMs (2000 ms) after the last forwarded one.
 */
package app.webview.bridge;

import android.view.InputEvent;

import app.game.netstats.GameRuntime;

/**
 * 输入事件节流，两次上报的间隔不小于 intervalMs
 */
public final class InputThrottle {

    public boolean ready = true;
    public final boolean enabled;
    public final long intervalMs;
    public long lastEventTime = 0L;
    public final GameRuntime runtime;

    public InputThrottle(GameRuntime runtime) {
        this.runtime = runtime;
        enabled = true;
        intervalMs = 2000L;
        ready = true;
    }

    public final void onInputEvent(InputEvent event) {
        if (event == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        long eventTime = event.getEventTime();
        // With lastEventTime starting at 0, events at 5000, 6500 and 7000 ms go through, are
        // dropped, and go through, since 7000 - 5000 is not below 2000.
        if (eventTime - lastEventTime < intervalMs) {
            return;
        }

        ready = true;
        lastEventTime = eventTime;
        runtime.sendInput(0, eventTime);
    }
}
