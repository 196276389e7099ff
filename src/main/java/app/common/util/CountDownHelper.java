/*
 * Runs a countdown tied to a view's lifetime. tickRunnable reports the remaining count to the
 * callback, decrements it and reposts itself through the view's Handler, and calls onFinish once
 * the count reaches zero. Detaching the view cancels pending ticks, drops the callback and
 * unregisters the listener.
 */
package app.common.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.xlog.NcgLog;

public final class CountDownHelper implements View.OnAttachStateChangeListener {
  public interface CountDownCallback {
    void onTick(int curValue);
    void onFinish();
  }

  public final String tag;
  public final View view;
  public int defaultValue;

  public CountDownCallback callback;
  public int remainingCount;
  public long intervalMillis;
  public final Runnable tickRunnable;

  public CountDownHelper(View view) {
    tag = "CountDownHelper";
    this.view = view;
    remainingCount = defaultValue;
    intervalMillis = 1000;

    view.addOnAttachStateChangeListener(this);

    tickRunnable =  new Runnable() {
      @Override
      public final void run() {
        // Ticks only run while the view is attached; a tick that arrives after detach does nothing
        // and does not reschedule.
        if (view.isAttachedToWindow()) {
          if (remainingCount > 0) {
            int remaining = remainingCount;
            // Without a callback the count is not decremented, but the tick still reschedules, so
            // the countdown holds its value until a callback is set.
            if (callback != null) {
              remainingCount = remaining - 1;
              callback.onTick(remaining);
            }
            long interval = intervalMillis;

            Handler handler = getHandler();
            if (handler != null) {
              // The runnable is posted as the message's callback, so removeCallbacks in
              // onViewDetachedFromWindow can find and cancel it.
              handler.sendMessageDelayed(Message.obtain(handler, CountDownHelper.this.tickRunnable), interval);
            }
          } else if (callback != null) {
            callback.onFinish();
          }
        }
      }
    };
  }

  public final Handler getHandler() {
    return view.getHandler();
  }

  @Override
  public void onViewAttachedToWindow(View view) {
  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    NcgLog.infoTagged(tag, "onViewDetached " + view);
    Handler handler = getHandler();
    if (handler != null) {
      handler.removeCallbacks(tickRunnable);
    }
    this.callback = null;
    this.view.removeOnAttachStateChangeListener(this);
  }
}
