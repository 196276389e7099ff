/*
 * Maps service names to classes and creates each service once, through its no-argument
 * constructor. Created objects are kept by name and returned on every later lookup. Type lookups
 * first try registered classes in registration order and then ask plugins for services they
 * registered. A single class-wide lock guards both maps, and since Java locks are reentrant,
 * plugin hooks may call back into the locator on the same thread.
 */
package app.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's service registry. The application registers each service class under a name; a
 * plugin is created as it is registered, any other service on its first lookup, by name or by
 * any type the class implements.
 */
public final class ServiceLocator {
    private static final Map<String, Class<?>> classes = new LinkedHashMap<>();
    /**
     * Holds only services already created; a name is in here once its object is built.
     */
    private static final Map<String, Object> instances = new LinkedHashMap<>();

    private ServiceLocator() {
    }

    public static synchronized void register(String name, Class<?> cls) {
        classes.put(name, cls);
        // Plugins are built as soon as they are registered, so their hooks run during
        // registration.
        if (PluginBase.class.isAssignableFrom(cls)) {
            getService(name);
        }
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static synchronized <T> T getService(Class<T> type) {
        // The first class assignable to the type wins in registration order, e.g. two classes
        // implementing one interface give the earlier one.
        for (Map.Entry<String, Class<?>> entry : classes.entrySet()) {
            if (type.isAssignableFrom(entry.getValue())) {
                return type.cast(getService(entry.getKey()));
            }
        }
        // This pass creates every registered service, in order, while asking each plugin for the
        // type.
        for (String name : classes.keySet()) {
            Object instance = getService(name);
            T service = instance instanceof PluginBase ? ((PluginBase) instance).getService(type) : null;
            if (service != null) {
                return service;
            }
        }
        throw new IllegalStateException("no service registered for " + type.getName());
    }

    public static synchronized Object getService(String name) {
        Object instance = instances.get(name);
        if (instance == null) {
            Class<?> cls = classes.get(name);
            if (cls == null) {
                throw new IllegalStateException("no service registered as " + name);
            }
            try {
                java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
                // setAccessible lets private constructors be used; a class with no no-argument
                // constructor ends in IllegalStateException.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create service " + name, e);
            }
            // Stored before the plugin hooks run, so a hook that looks up its own name gets this
            // object instead of building a second one.
            instances.put(name, instance);
            if (instance instanceof PluginBase) {
                PluginBase plugin = (PluginBase) instance;
                plugin.onInit();
                plugin.registerServices();
                plugin.onPrepare();
            }
        }
        return instance;
    }

    public static synchronized <T> T getService(String name, Class<T> type) {
        Object instance = getService(name);
        // An object that is not of the type is checked for a plugin service first; if neither
        // fits, type.cast throws ClassCastException.
        if (!type.isInstance(instance) && instance instanceof PluginBase) {
            T service = ((PluginBase) instance).getService(type);
            if (service != null) {
                return service;
            }
        }
        return type.cast(instance);
    }

    public static <T> T getNamed(String name, Class<T> type) {
        return getService(name, type);
    }
}
