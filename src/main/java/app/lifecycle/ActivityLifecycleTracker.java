/*
 * Tracks activities through lifecycle callbacks using two shared static records. createdActivities
 * maps each created, not yet destroyed activity to its class name in creation order.
 * activityHashes holds the hash codes of activities resumed and not yet stopped. When
 * activityHashes turns non-empty, foreground becomes true and APP_FOREGROUND is posted on the
 * global bus; when it empties, foreground becomes false and APP_BACKGROUND is posted.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.netease.android.cloudgame.lifecycle.LifecycleEvent;

import app.xlog.NcgLog;

import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
   /**
    * Volatile so threads other than the callback thread read the latest value.
    */
   public static volatile boolean foreground = false;
   public static final HashSet<Integer> activityHashes = new HashSet();
   public static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
   public static final LinkedHashMap<Activity, String> createdActivities = new LinkedHashMap();

   /**
    * Returns the most recently created activity still in the map, or null when it is empty. After
    * A then B are created it returns B; once B is destroyed it returns A.
    */
   public final Activity getTopActivity() {
      Iterable keys = (Iterable)ActivityLifecycleTracker.createdActivities.keySet();
      Intrinsics.checkNotNullExpressionValue(keys, "createdActivity.keys");
      // A LinkedHashMap key set is not a List, so the loop below runs and walks to the last key in
      // insertion order.
      if (keys instanceof List) {
         List list = (List)keys;
         return list.isEmpty() ? null : (Activity)list.get(list.size() - 1);
      } else {
         Iterator iterator = keys.iterator();
         Object last;
         if (iterator.hasNext()) {
            last = iterator.next();
            while(iterator.hasNext()) {
               last = iterator.next();
            }

            return (Activity)last;
         } else {
            last = null;
            return (Activity)last;
         }
      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
      if (activity != null) {
         NcgLog.infoTagged("ActivityLifecycle", activity.getComponentName() + " activity resume");
         // Checked before the add, so only the first resumed activity posts APP_FOREGROUND: A
         // resumes and posts the event, then B resumes and posts none.
         if (activityHashes.isEmpty()) {
            foreground = true;
            // EventBuses.global must be an EventBusImpl, or the cast below throws
            // ClassCastException.
            EventBus bus = EventBuses.global;
            LifecycleEvent event = new LifecycleEvent(LifecycleEvent.EventType.APP_FOREGROUND);
            event.componentName = activity.getComponentName();
            ((EventBusImpl) bus).post(event);
         }
         activityHashes.add(activity.hashCode());
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
      if (activity != null) {
         NcgLog.infoTagged("ActivityLifecycle", activity.getComponentName() + " activity stop");
         // Removed before the check, so the last stopped activity posts APP_BACKGROUND. A stop
         // whose hash was never added still posts it when the set is empty.
         activityHashes.remove(activity.hashCode());
         if (activityHashes.isEmpty()) {
            foreground = false;
            EventBus bus = EventBuses.global;
            LifecycleEvent event = new LifecycleEvent(LifecycleEvent.EventType.APP_BACKGROUND);
            event.componentName = activity.getComponentName();
            ((EventBusImpl) bus).post(event);
         }
      }
   }

   /**
    * Calls finish() on each tracked activity not already finishing. Entries stay in the map until
    * onActivityDestroyed removes them.
    */
   public final void finishAllActivities() {
      StringBuilder builder = new StringBuilder("clear ");
      NcgLog.infoTagged("ActivityLifecycle", builder.append(ActivityLifecycleTracker.createdActivities.size()).append(" activity").toString());
      Iterable keys = (Iterable)ActivityLifecycleTracker.createdActivities.keySet();
      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         Activity activity = (Activity)iterator.next();
         Intrinsics.checkNotNullExpressionValue(activity, "it");
         if (!activity.isFinishing()) {
            activity.finish();
         }
      }

   }

   public final boolean isActivityAlive(Activity activity) {
      boolean alive;
      // False for a null, finishing or destroyed activity.
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
         alive = true;
      } else {
         alive = false;
      }

      return alive;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      if (activity != null) {
         NcgLog.infoTagged("ActivityLifecycle", activity.getComponentName() + " activity created");
         ComponentName componentName = activity.getComponentName();
         // Stores the full class name; putting an existing key again keeps its original position.
         createdActivities.put(activity, componentName.getClassName());
      }
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      if (activity != null) {
         NcgLog.infoTagged("ActivityLifecycle", activity.getComponentName() + " activity destroyed");
         createdActivities.remove(activity);
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
      if (activity != null) {
         NcgLog.infoTagged("ActivityLifecycle", activity.getComponentName() + " activity pause");
      }
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      if (activity != null) {
         NcgLog.infoTagged("ActivityLifecycle", activity.getComponentName() + " activity start");
      }
   }
}
