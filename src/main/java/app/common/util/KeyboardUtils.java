/*
 * Tracks soft keyboard visibility per activity by comparing the screen height with the bottom of
 * the window's visible frame; a gap over 20% of the screen counts as a shown keyboard.
 * addEventListener creates one global-layout listener per activity, shares it among all that
 * activity's visibility listeners and records it in ActivityHolders.holders. releaseEventListener
 * detaches it when its last listener leaves. measureKeyboardHeight separately polls the same ratio
 * every 16 ms until it settles, while hideKeyboard and showKeyboard wrap InputMethodManager.
 */
package app.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.netease.android.cloudgame.application.CGApp;

import app.client.common.core.lifecycle.ActivityHolders;
import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class KeyboardUtils {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Last measured keyboard height as a fraction of screen height, shared by every
   * measureKeyboardHeight run; 0 means no keyboard was measured.
   */
  public static float keyboardHeight = 0.0F;

  public static void addEventListener(Activity activity, KeyboardVisibilityListener listener) {
    if (activity != null) {
      // Each activity gets one GlobalLayoutListener; a later call for the same activity reuses it
      // and only adds the new listener.
      KeyboardUtils.GlobalLayoutListener holder = listenerHolders.get(activity);
      if (holder == null) {
        holder = new KeyboardUtils.GlobalLayoutListener(activity);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(holder);
        listenerHolders.put(activity, holder);
        // The shared registry is locked while updated; each activity maps to the set of holders
        // registered for it.
        synchronized (ActivityHolders.holders) {
          if (!ActivityHolders.holders.containsKey(activity)) {
            ActivityHolders.holders.put(activity, new HashSet<>());
          }
          ((HashSet) ActivityHolders.holders.get(activity)).add(holder);
        }
      }

      // A listener that is already present is not added again, so it is notified only once per
      // change.
      if (!holder.listeners.contains(listener)) {
        holder.listeners.add(listener);
      }
      NcgLog.infoObjects("KeyboardUtils", "setEventListener %s", activity);
    }

  }

  public static View getDecorView2(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  public static void hideKeyboard(View view) {
    if (view != null) {
      InputMethodManager inputMethodManager = (InputMethodManager)CGApp.getApplication().getSystemService("input_method");
      // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, which leaves open a keyboard that was shown
      // with SHOW_FORCED.
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

  }

  /**
   * Maps each activity to its layout listener; releaseEventListener removes the entry once no
   * visibility listeners remain.
   */
  public static HashMap<Activity, KeyboardUtils.GlobalLayoutListener> listenerHolders = new HashMap<>();

  public static void measureKeyboardHeight(Activity activity, KeyboardUtils.KeyboardHeightCallback callback) {
    NcgLog.debugTagged("KeyboardUtils", "measureSoftKeyboardHeight");
    keyboardHeight = 0.0F;
    mainHandler.postDelayed((Runnable)(new Runnable() {
      // Polling time for this call only, counted in 16 ms steps; it bounds how long a run waits
      // for the keyboard to appear.
      public long elapsedMillis = 0L;

      @Override
      public void run() {
        // Polling stops quietly if the activity is finishing or destroyed, and the callback is
        // then never called.
        if (!activity.isFinishing()) {
          if (!activity.isDestroyed()) {
            Rect frame = new Rect();
            KeyboardUtils.getDecorView2(activity).getWindowVisibleDisplayFrame(frame);
            int screenHeight = ExtFunctionsKt.getScreenSize(activity).y;
            // Example: a screen height of 2000 and a frame bottom of 1300 give 700 / 2000 = 0.35.
            float ratio = ((float)(screenHeight - frame.bottom)) / screenHeight;
            NcgLog.debugTagged("KeyboardUtils", "k = " + ratio);
            // Keep polling while the ratio still grows, or while no keyboard is visible yet within 300 ms.
            if (ratio - KeyboardUtils.keyboardHeight > 0.001 || ratio <= 0.2 && this.elapsedMillis < 300L) {
              KeyboardUtils.keyboardHeight = ratio;
              KeyboardUtils.mainHandler.postDelayed((Runnable)this, 16L);
            } else if (KeyboardUtils.keyboardHeight > 0.2) {
              StringBuilder message = new StringBuilder("keyboard height measured ");
              message.append(KeyboardUtils.keyboardHeight);
              NcgLog.debugTagged("KeyboardUtils", message.toString());
              callback.onHeightMeasured(KeyboardUtils.keyboardHeight);
            } else {
              KeyboardUtils.keyboardHeight = 0.0F;
            }

            // This is incremented after the repost is scheduled, so the next run sees the updated
            // time.
            this.elapsedMillis += 16L;
          }
        }
      }
    }), 16L);
  }

  public static void releaseEventListener(Activity activity, KeyboardVisibilityListener listener) {
    NcgLog.infoObjects("KeyboardUtils", "releaseEventListener %s %s", activity, listener);
    KeyboardUtils.GlobalLayoutListener holder;
    // Calls for an activity with no registered holder do nothing.
    if (listenerHolders.containsKey(activity)) {
      holder = listenerHolders.get(activity);
      holder.listeners.remove(listener);
      // The holder is torn down only when its last listener leaves, which undoes each registration
      // made in addEventListener.
      if (holder.listeners.isEmpty()) {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listenerHolders.get(activity));
        Object removedHolder = listenerHolders.remove(activity);
        synchronized (ActivityHolders.holders) {
          if (ActivityHolders.holders.containsKey(activity)) {
            ((HashSet) ActivityHolders.holders.get(activity)).remove(removedHolder);
            // The activity's entry is dropped once its set holds no more holders.
            if (((HashSet) ActivityHolders.holders.get(activity)).isEmpty()) {
              ActivityHolders.holders.remove(activity);
            }
          }
        }
      }
    }

  }

  public static void showKeyboard(View view) {
    if (view != null) {
      InputMethodManager inputMethodManager = (InputMethodManager)CGApp.getApplication().getSystemService("input_method");
      // Flags 0 set neither SHOW_IMPLICIT nor SHOW_FORCED.
      inputMethodManager.showSoftInput(view, 0);
    }

  }

  public interface KeyboardHeightCallback {
    void onHeightMeasured(float height);
  }

  /**
   * Layout listener for one activity. keyboardShown holds the last reported state, so listeners
   * hear only about changes.
   */
  public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Rect visibleFrame = new Rect();
    public boolean keyboardShown = false;
    public List<KeyboardVisibilityListener> listeners = new LinkedList<>();
    public Runnable pendingRunnable;
    public Activity activity;
    public View decorView;

    public GlobalLayoutListener(Activity activity) {
      this.activity = activity;
      this.decorView = KeyboardUtils.getDecorView2(activity);
    }

    /**
     * Repeats the visibility test from onGlobalLayout without rescheduling itself; it runs as
     * pendingRunnable 80 ms after the latest layout pass.
     */
    public final void checkKeyboardVisibility() {
      decorView.getWindowVisibleDisplayFrame(visibleFrame);
      int screenHeight = ExtFunctionsKt.getScreenSize(this.activity).y;
      int currentHeight = screenHeight - visibleFrame.bottom;

      NcgLog.debugFormat("KeyboardUtils", "screenHeight %d rect %s, onGlobalLayout, height %d, ratio:%f", new Object[]{screenHeight, visibleFrame, currentHeight, (float)currentHeight / screenHeight});
      String formatStr = String.format("focus view: %s", activity.getCurrentFocus());
      NcgLog.postToWriter(() -> NcgLog.debugDirect("KeyboardUtils", formatStr));

      // Example: with a screen height of 2000 the threshold is 400, so a 600 px gap counts as
      // visible and a 300 px gap as hidden.
      boolean currentVisible = currentHeight > screenHeight * 0.2;

      if (currentVisible != this.keyboardShown) {
        keyboardShown = currentVisible;

        for (KeyboardVisibilityListener listener : this.listeners) {
          listener.onKeyboardVisibilityChanged(currentVisible, currentHeight);
        }
      }
    }

    @Override
    public void onGlobalLayout() {
      decorView.getWindowVisibleDisplayFrame(visibleFrame);
      int screenHeight = ExtFunctionsKt.getScreenSize(this.activity).y;
      int currentHeight = screenHeight - visibleFrame.bottom;

      NcgLog.debugFormat("KeyboardUtils", "screenHeight %d rect %s, onGlobalLayout, height %d, ratio:%f", new Object[]{screenHeight, visibleFrame, currentHeight, (float)currentHeight / screenHeight});
      String formatStr = String.format("focus view: %s", activity.getCurrentFocus());
      NcgLog.postToWriter(() -> NcgLog.debugDirect("KeyboardUtils", formatStr));

      boolean currentVisible = currentHeight > screenHeight * 0.2;

      if (currentVisible != this.keyboardShown) {
        keyboardShown = currentVisible;

        for (KeyboardVisibilityListener listener : this.listeners) {
          listener.onKeyboardVisibilityChanged(currentVisible, currentHeight);
        }
      }

      // Re-check once the layout has settled.
      if (this.pendingRunnable == null) {
        // The method reference is created once and reused, so removeCallbacks can match the same
        // instance.
        this.pendingRunnable = this::checkKeyboardVisibility;
      } else {
        // Each new layout pass cancels the pending check and reposts it, so a burst of layouts
        // yields one check 80 ms after the last.
        mainHandler.removeCallbacks(this.pendingRunnable);
      }

      mainHandler.postDelayed(this.pendingRunnable, 80L);
    }
  }

  public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean visible, int height);
  }
}
