/*
 * Creates event buses bound to the main thread and holds three shared ones, created when the class
 * loads.
 */
package event.bus;

import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * 用于获取各种EventBus
 */
public final class EventBuses {
    public static final EventBus global = createBus("GLOBAL");
    public static final EventBus lifecycle = createBus("LIFECYCLE");
    public static final EventBus contact = createBus("CONTACT");

    @NonNull
    public static EventBus createBus(String tag) {
        // Binding to the main looper's thread means register, post and unregister on these buses
        // must run on the UI thread.
        return new EventBusImpl(tag, Looper.getMainLooper().getThread().getId());
    }
}
