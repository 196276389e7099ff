package app.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the services that ServiceLocator creates by name. After creation the locator calls
 * onInit, registerServices and onPrepare once; a plugin hands out the extra services it registers.
 */
public abstract class PluginBase {
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();

    public void onInit() {
    }

    public void registerServices() {
    }

    public void onPrepare() {
    }

    protected final void registerService(Class<?> type, Object service) {
        services.put(type, service);
    }

    public final <T> T getService(Class<T> type) {
        for (Object service : services.values()) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }
}
