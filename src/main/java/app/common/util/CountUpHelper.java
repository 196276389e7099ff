/*
 * Counts up on the view's message queue. tickRunnable calls onTick with each value before
 * incrementing it, and calls onFinish once maxCount is reached. start resets the count, cancels
 * any pending tick and posts a new one at once. Detaching the view resets the count, cancels
 * ticks, drops the callback and unregisters the listener.
 */
package app.common.util;

import android.view.View;

import app.xlog.NcgLog;

public final class CountUpHelper implements View.OnAttachStateChangeListener {
  public interface CountUpCallback {
    void onTick(int curValue);
    void onFinish();
  }

  public final String tag;
  public final View view;
  public int defaultValue;
  public int maxCount;
  public CountUpCallback callback;
  public int currentCount;
  public long intervalMillis;

  public CountUpHelper(View view) {
    tag = "CountUpHelper";
    maxCount = 60;
    this.view = view;
    currentCount = defaultValue;
    intervalMillis = 1000L;
    view.addOnAttachStateChangeListener(this);

    tickRunnable = new Runnable() {
      @Override
      public final void run() {
        // Example with defaultValue 0: start(1000, 3) reports 0, 1 and 2 one second apart, then
        // the fourth run finds 3 == maxCount and calls onFinish without reposting.
        if (currentCount < maxCount) {
          int currentValue = currentCount;
          // With no callback the count stays put and the runnable keeps reposting, so counting
          // resumes once a callback is set.
          if (callback != null) {
            currentCount = currentValue + 1;
            callback.onTick(currentValue);
          }

          long delay = intervalMillis;
          view.postDelayed(CountUpHelper.this.tickRunnable, delay);
          NcgLog.infoObjects(tag, currentCount);
        } else {
          if (callback != null) {
            callback.onFinish();
          }
          NcgLog.infoObjects(tag, currentCount);
        }
      }
    };

  }

  public final void start(long interval, int count) {
    intervalMillis = interval;
    currentCount = defaultValue;
    maxCount = count;
    // Removing the pending tick first keeps a restart from running two tick chains at once.
    view.removeCallbacks(tickRunnable);
    view.postDelayed(tickRunnable, 0L);

  }

  public final Runnable tickRunnable;

  @Override
  public void onViewAttachedToWindow(View view) {
    NcgLog.infoTagged(tag, "onViewAttached " + view);
  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    NcgLog.infoTagged(tag, "onViewDetached " + view);
    currentCount = defaultValue;
    this.view.removeCallbacks(tickRunnable);
    callback = null;
    this.view.removeOnAttachStateChangeListener(this);

  }
}
