package app.lifecycle;

import android.app.Activity;

import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/** Activities that something still holds after they were destroyed, with their holders. */
public final class ActivityLeakMonitor {
   public static final ActivityLeakMonitor instance = new ActivityLeakMonitor();
   public static final Map<Activity, HashSet<Object>> activityLeaks = new WeakHashMap<>();

   private ActivityLeakMonitor() {
   }
}
