package app.gaming.mouse;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.netease.android.cloud.push.data.ResponseInputAction;

import app.game.netstats.CursorDevice;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

/**
 * The session's cursor: input wakes it, and the heartbeat puts it to sleep after IDLE_MS without
 * input. The listener hears true on waking and false on sleeping. lastTime 0 means asleep.
 * Registered on the global bus for the gateway's input echo; the runtimes unregister it.
 */
public final class HeartbeatTask implements CursorDevice {
    public static final long IDLE_MS = 5000L;

    /** Whether touches on the game screen count as input (the mobile session). */
    public final boolean touch;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long lastTime;
    @Nullable
    public CursorDevice.Listener cursorListener;

    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (lastTime == 0L) {
                return;
            }
            long idle = SystemClock.uptimeMillis() - lastTime;
            if (idle < IDLE_MS) {
                handler.postDelayed(this, IDLE_MS - idle);
                return;
            }
            lastTime = 0L;
            if (cursorListener != null) {
                cursorListener.onChanged(false);
            }
        }
    };

    public HeartbeatTask(boolean touch) {
        this.touch = touch;
        ((EventBusImpl) EventBuses.global).register(this);
    }

    public void onInputActivity() {
        boolean asleep = lastTime == 0L;
        lastTime = SystemClock.uptimeMillis();
        if (asleep) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, IDLE_MS);
            if (cursorListener != null) {
                cursorListener.onChanged(true);
            }
        }
    }

    public void onTouchDispatched(MotionEvent event, boolean handled) {
        if (touch) {
            onInputActivity();
        }
    }

    @Subscribe("on_input_action")
    public void on(ResponseInputAction event) {
        onInputActivity();
    }
}
