/*
 * Reports an activity as leaked if it is still a key in ActivityLeakMonitor.activityLeaks when
 * run() executes. It logs the short class name with the set stored for that activity.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.ComponentName;

import app.xlog.NcgLog;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLeakCheck implements Runnable {
   public final Activity activity;

   @Override
   public final void run() {
      if (ActivityLeakMonitor.activityLeaks.containsKey(this.activity)) {
         StringBuilder builder = new StringBuilder("Found leak activity: ");
         ComponentName componentName = this.activity.getComponentName();
         Intrinsics.checkNotNullExpressionValue(componentName, "activity.componentName");
         builder = builder.append(componentName.getShortClassName()).append(", leaked by: ");
         NcgLog.errorTagged("ActivityLeakMonitor", builder.append((HashSet<Object>) ActivityLeakMonitor.activityLeaks.get(this.activity)).toString());
         // Removing the entry means a later run for the same activity logs nothing.
         ActivityLeakMonitor.activityLeaks.remove(this.activity);
      }

   }

   public ActivityLeakCheck(Activity activity) {
      this.activity = activity;
   }
}
