package app.service;

import app.service.plugin.PluginBaseFragmentHost;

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

    /** Starts the registered services that wait for their plugin to be ready. */
    public void onPrepare() {
        for (Object service : services.values()) {
            if (service instanceof PluginBaseFragmentHost) {
                ((PluginBaseFragmentHost) service).register();
                ((PluginBaseFragmentHost) service).start();
            }
        }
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
