/*
 * A single-thread event bus that delivers posted objects to Subscribe-annotated methods of
 * registered observers, matched by the event's exact runtime class. register scans an observer's
 * class hierarchy once per class. It stores an event-type-to-method map and each method's
 * annotation in static caches that every bus shares. post walks a snapshot of the subscriber list,
 * invokes the matching methods by reflection, and collects their return values as EventResult
 * entries. register, post and unregister each throw unless called on the thread whose id was given
 * to the constructor.
 */
package event.bus;

import com.netease.android.cloudgame.event.EventRegisterException;

import app.xlog.NcgLog;
import app.util.UrlBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class EventBusImpl implements EventBus {

    // cache: observer class -> [event type -> method]
    public static final HashMap<Class, Map<Class, Method>> methodCache = new HashMap<>();
    /**
     * Annotation of each subscriber method, filled during register so that post reads value and
     * key without a reflective lookup. Shared by all buses.
     */
    public static final HashMap<Method, Subscribe> annotationCache = new HashMap<>();

    public final String tag;
    // 绑定线程的id; 通信仅可发生在这一线程
    public final long threadId;
    // 注册的observer, 维护顺序
    public final List<Object> subscribers = new ArrayList<>();

    public EventBusImpl(String tag, long threadId) {
        this.tag = tag;
        this.threadId = threadId;
    }

    /**
     * @throws IllegalThreadStateException 若不在绑定线程中，抛出本异常。
     */
    public void register(Object observer) {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalThreadStateException("setDelegate was called in wrong thread");
        }
        // Registering the same observer again is a no-op. contains uses equals, so an equal but
        // distinct object is skipped too.
        if (subscribers.contains(observer)) {
            return;
        }
        // 新类型，添加到cache
        Class eventClass = observer.getClass();
        // Only the first registration of a class scans it. Later observers of that class, on any
        // bus, reuse the cached map.
        if (!methodCache.containsKey(eventClass)) {
            Map<Class, Method> functions = new HashMap<>();
            Class<?> clazz = eventClass;
            // Walks the class and its superclasses, stopping at Object, and reads declared methods
            // of every visibility. A handler annotated in both a subclass and its superclass
            // collides on the event type and throws.
            while (clazz != Object.class && clazz != null) {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(Subscribe.class)) {
                        continue;
                    }
                    Class[] types = method.getParameterTypes();
                    if (types.length != 1) {
                        throw new EventRegisterException("Observer function should contain one argument");
                    }
                    // One handler per event type per hierarchy. For example, two annotated methods
                    // that both take String throw here.
                    if (functions.containsKey(types[0])) {
                        throw new EventRegisterException(UrlBuilder.startBuilder("Event type ")
                                .append(types[0].getSimpleName()).append(" has already been setDelegate!")
                                .toString());
                    }
                    functions.put(types[0], method);
                    annotationCache.put(method, method.getAnnotation(Subscribe.class));
                }
                clazz = clazz.getSuperclass();
            }
            // The map is cached only after the walk completes. A throw above leaves nothing cached
            // and does not add the observer, so registering that class again rescans and throws
            // again.
            if (clazz == Object.class) {
                methodCache.put(eventClass, functions);
            }
        }
        subscribers.add(observer);
    }

    /**
     * @throws IllegalThreadStateException 若不在绑定线程中，抛出本异常。
     */
    public <T> List<EventResult<T>> post(T event) {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalThreadStateException("post was called in wrong thread");
        }

        // Lookup uses the exact runtime class, so a handler that takes a supertype or interface of
        // the event is never called for it.
        Class eventClass = event.getClass();

        long posting = System.nanoTime();

        // Iterating a copy lets handlers register or unregister during dispatch. Observers added
        // now get the next post, and ones removed now still get this one.
        @SuppressWarnings("unchecked")
        List<Object> subscribersCopy = (List) ((ArrayList) subscribers).clone();

        // 查找事件处理函数并调用
        List<EventResult<T>> results = new ArrayList<>();
        for (Object subscriber : subscribersCopy) {
            Map<Class, Method> functions = methodCache.get(subscriber.getClass());
            if (functions == null || !functions.containsKey(eventClass)) {
                continue;
            }
            Method func = functions.get(eventClass);
            if (func == null) {
                continue;
            }
            try {
                Subscribe annotation = annotationCache.get(func);
                if (annotation != null) {
                    String.format(Locale.US, "<<<observer[%s@%s][%d][subscriber]%s"
                            , eventClass.getSimpleName()
                            , subscriber.getClass().getSimpleName()
                            , posting
                            , annotation.value());
                }
                // 调用观察者
                func.setAccessible(true);
                // Only methods with a cached annotation are invoked. Each result records the
                // annotation's key ("<undefine>" when unset) and the handler's return value, which
                // is null for void methods.
                if (annotation != null) {
                    results.add(new EventResult<>(event, subscriber, annotation.key(), func.invoke(subscriber, event)));
                }
            } catch (Throwable e) {
                // Any failure is logged and skipped, including a handler exception wrapped in
                // InvocationTargetException, so the remaining observers still get the event.
                NcgLog.errorWithStack(tag, e);
            }
        }
        return results;
    }

    /**
     * @throws IllegalThreadStateException 若不在绑定线程中，抛出本异常。
     */
    public void unregister(Object observer) {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalThreadStateException("unregister was called in wrong thread");
        }
        // Removes by equals and ignores unknown observers. The class's entry stays in the method
        // cache.
        subscribers.remove(observer);
    }
}
