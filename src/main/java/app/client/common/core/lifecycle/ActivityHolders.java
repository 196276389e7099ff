package app.client.common.core.lifecycle;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What each activity holds on to (e.g. its keyboard layout listeners); guarded by its own lock.
 */
public final class ActivityHolders {
    public static final HashMap<Activity, HashSet<Object>> holders = new HashMap<>();
}
