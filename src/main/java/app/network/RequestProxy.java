/*
 * Turns calls on ApiService methods into HTTP requests by reading their annotations: invoke parses
 * a method's RequestCache and parameter annotations once, caches them per Method, builds the full
 * URL and the argument bundle, and hands both to execute. execute picks a strategy by name:
 * "pending" merges identical in-flight requests, "cache" also keeps finished results until their
 * lifetime ends, and any other name sends the request directly. The two sharing strategies key
 * entries with ExtFunctionsKt.buildUrl over URL, method, type and params. They guard their maps by
 * locking the strategy object and route the network result into a CacheEntry. Merged or
 * cache-served calls return null instead of a task.
 */
package app.network;

import androidx.annotation.Nullable;

import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.network.SimpleHttp.CancelChecker;
import com.netease.android.zennorio.network.SimpleHttp.ErrorCallback;
import com.netease.android.zennorio.network.SimpleHttp.GlobalErrorHandler;
import com.netease.android.zennorio.network.SimpleHttp.RawResponseListener;
import com.netease.android.zennorio.network.SimpleHttp.Request2;
import com.netease.android.zennorio.network.SimpleHttp.Response;
import com.netease.android.zennorio.network.SimpleHttp.SuccessCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RequestProxy {

    public ApiService api;

    /**
     * Created on the first invoke; maps each proxied Method to its parsed annotations so that
     * reflection runs once per method.
     */
    @Nullable
    public ConcurrentHashMap<Method, MethodMeta<?>> methodMetaCache;

    /**
     * Shared by every "cache" call; its monitor guards its cache map, and it is the listener of
     * each entry it holds.
     */
    public StrategyCache strategyCache = new StrategyCache();

    /**
     * Shared by every "pending" call; its monitor guards its pending map, and it is the listener
     * of each entry it holds.
     */
    public StrategyPending strategyPending = new StrategyPending();

    /**
     * Returns the started task, or null when the method has no RequestCache, when the call joined
     * or reused a shared entry, or when anything threw.
     */
    public final Request2 invoke(Object proxy, Method method, Object[] arguments) {
        try {
            MethodMeta<?> methodMeta = null;
            // Double-checked lookup: the lock-free read serves the common case, and the second
            // check inside the lock stops two threads from parsing the same method twice.
            if (methodMetaCache == null || (methodMeta = methodMetaCache.get(method)) == null) {
                synchronized (this) {
                    if (methodMetaCache == null || (methodMeta = methodMetaCache.get(method)) == null) {
                        MethodMeta newMethodMeta = new MethodMeta(method.getAnnotations(), method.getParameterAnnotations());
                        methodMeta = newMethodMeta;
                        if (methodMetaCache == null) {
                            methodMetaCache = new ConcurrentHashMap<>();
                        }
                        methodMetaCache.put(method, newMethodMeta);
                    }
                }
            }
            RequestCache requestCache = methodMeta.requestAnnotation;
            // Only the first method annotation is examined, so a method whose first annotation is
            // not RequestCache yields null here.
            if (requestCache == null) {
                return null;
            }
            RequestArgs<?> args = methodMeta.buildArgs(arguments);
            // With no Transient arguments the path is appended as it is; otherwise String.format
            // fills its placeholders in parameter order. For example, getMicroAnnouncements with
            // gameId "g", page 2 and perPage 20 yields apiUrl +
            // "/api/v2/micro_announcements?game_id=g&page=2&per_page=20". A missing response type
            // falls back to Response.class.
            return args.pathArgs.isEmpty() ? execute(RuntimeEnv.config.apiUrl + requestCache.url(), requestCache.method(), args.type == null ? Response.class : args.type, args.params, (SuccessCallback) args.successCallback, args.errorCallback, args.cancelChecker, args.rawListener, args.errorHandler, requestCache.strategy(), requestCache.expire()) : execute(String.format(RuntimeEnv.config.apiUrl + requestCache.url(), args.pathArgs.toArray()), requestCache.method(), args.type == null ? Response.class : args.type, args.params, (SuccessCallback) args.successCallback, args.errorCallback, args.cancelChecker, args.rawListener, args.errorHandler, requestCache.strategy(), requestCache.expire());
        } catch (Throwable throwable) {
            // Any failure, including the UnsupportedOperationException thrown by execute, is
            // logged and reaches the caller as a null request.
            NcgLog.errorStack(throwable);
            return null;
        }
    }

    /**
     * Mutable bundle of one call's arguments, sorted by their parameter annotation; pathArgs keeps
     * Transient values in declaration order for String.format.
     */
    public static final class RequestArgs<T> {
        public Type type = null;
        public HashMap<String, Object> params = new HashMap<>();
        public SuccessCallback<T> successCallback = null;
        public ErrorCallback errorCallback = null;
        public CancelChecker cancelChecker = null;
        public RawResponseListener rawListener = null;
        public GlobalErrorHandler errorHandler = null;
        public ArrayList<Object> pathArgs = new ArrayList<>();
    }

    /**
     * Parsed annotations of one ApiService method, reused for every call to it.
     */
    public static final class MethodMeta<T> {
        public final RequestCache requestAnnotation;
        public final List<Annotation> annotationParams;

        public MethodMeta(Annotation[] methodAnnotations, Annotation[][] parameterAnnotations) {
            // Keeps only the first annotation of each parameter and skips bare parameters, so
            // index i in buildArgs lines up with argument i only while every parameter is
            // annotated.
            this.annotationParams = new ArrayList<>(parameterAnnotations.length);
            for (Annotation[] annotations : parameterAnnotations) {
                if (annotations.length > 0) {
                    this.annotationParams.add(annotations[0]);
                }
            }
            this.requestAnnotation = (methodAnnotations.length <= 0 || !(methodAnnotations[0] instanceof RequestCache)) ? null : (RequestCache) methodAnnotations[0];
        }

        public RequestArgs<T> buildArgs(Object[] arguments) {
            RequestArgs<T> requestArgs = new RequestArgs<>();
            // Arguments are read in declaration order, so a later Secret value overrides a type
            // already inferred from a callback.
            for (int i = 0; i < arguments.length; i++) {
                Object arg = arguments[i];
                Annotation annotation = this.annotationParams.get(i);
                if (annotation instanceof Secret) {
                    // A null or non-Type value leaves type unset, so callback inference or the
                    // Response.class default in invoke applies.
                    if (arg instanceof Type) {
                        requestArgs.type = (Type) arg;
                    }
                } else if (annotation instanceof CacheKey) {
                    requestArgs.params.put(((CacheKey) annotation).value(), arg);
                } else if (annotation instanceof Transient) {
                    requestArgs.pathArgs.add(arg);
                } else if (annotation instanceof NoCache) {
                    if (arg instanceof SuccessCallback) {
                        requestArgs.successCallback = (SuccessCallback) arg;
                        // Without an explicit type, take the response type from the callback's generic interface.
                        if (requestArgs.type == null) {
                            Type[] genericInterfaces = requestArgs.successCallback.getClass().getGenericInterfaces();
                            if (genericInterfaces.length > 0 && (genericInterfaces[0] instanceof ParameterizedType)) {
                                // It takes the first type argument of the object's first
                                // interface, whichever interface that is. For an anonymous
                                // SuccessCallback<Foo>, that interface is SuccessCallback<Foo>, so
                                // Foo becomes the type. A class whose first interface is not
                                // parameterized leaves type null.
                                requestArgs.type = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments()[0];
                            }
                        }
                    } else if (arg instanceof ErrorCallback) {
                        requestArgs.errorCallback = (ErrorCallback) arg;
                    } else if (arg instanceof RawResponseListener) {
                        requestArgs.rawListener = (RawResponseListener) arg;
                    } else if (arg instanceof GlobalErrorHandler) {
                        requestArgs.errorHandler = (GlobalErrorHandler) arg;
                    } else if (arg instanceof CancelChecker) {
                        requestArgs.cancelChecker = (CancelChecker) arg;
                    }
                }
            }
            return requestArgs;
        }
    }

    /**
     * Starts or shares a request according to strategy; expire is the lifetime in milliseconds
     * given to new CacheEntry objects.
     */
    public final <T> RequestTask<T> execute(String url, String method, Type type, HashMap<String, Object> params, @Nullable SuccessCallback<T> successCallback, @Nullable ErrorCallback errorCallback, @Nullable CancelChecker cancelChecker, @Nullable RawResponseListener rawResponseListener, @Nullable GlobalErrorHandler globalErrorHandler, String strategy, int expire) {
        // Value 1 means the caller joined a running entry, and value 2 means a new entry must be
        // created.
        char outcome;
        RequestTask<T> requestTask;
        int strategyIndex = -1;
        // Each case label is compared with strategy.hashCode() and then confirmed with equals.
        // Unmatched names keep strategyIndex at -1 and, like "none", take the direct default
        // branch.
        switch (strategy.hashCode()) {
            case -682587753:
                if (strategy.equals("pending")) {
                    strategyIndex = 0;
                    break;
                }
                break;
            case 3387192:
                if (strategy.equals("none")) {
                    strategyIndex = 2;
                    break;
                }
                break;
            case 94416770:
                if (strategy.equals("cache")) {
                    strategyIndex = 1;
                    break;
                }
                break;
        }
        switch (strategyIndex) {
            case 0:
                // Both sharing strategies route results through CacheEntry, which has no slot for
                // raw listeners or global error handlers, so calls that carry them are refused.
                if (rawResponseListener != null || globalErrorHandler != null) {
                    throw new UnsupportedOperationException("not impl");
                }
                CallbackHolder<T> pendingHolder = new CallbackHolder<>(successCallback, errorCallback, cancelChecker);
                StrategyPending strategyPending = this.strategyPending;
                // Requests with the same URL, method, type and params get the same key and
                // therefore share one entry.
                String pendingKey = ExtFunctionsKt.buildUrl(url, method, type, params);
                CacheEntry pendingEntry;
                synchronized (strategyPending) {
                    CacheEntry cacheEntry = strategyPending.pending.get(pendingKey);
                    if (cacheEntry != null) {
                        // A finished entry is dropped and replaced, so "pending" only merges calls
                        // that overlap an in-flight request and never serves a stored result.
                        if (cacheEntry.finished) {
                            NcgLog.infoObjects("StrategyPending", "find cache finished", pendingKey, Boolean.valueOf(cacheEntry.isExpired()), Boolean.valueOf(cacheEntry.finished));
                            strategyPending.pending.remove(cacheEntry.key);
                            outcome = 2;
                        } else {
                            // The caller joins the running request as a waiter; no new network
                            // call starts, and the method returns null.
                            cacheEntry.waiters.add(pendingHolder);
                            NcgLog.infoObjects("StrategyPending", "find running cache,not finished", pendingKey);
                            outcome = 1;
                        }
                    } else {
                        outcome = 2;
                    }
                    pendingEntry = outcome == 1 ? null : cacheEntry;
                    if (outcome == 2) {
                        // The new entry holds the caller's callbacks as its first waiter. It is
                        // inserted while the lock is still held, so any concurrent identical call
                        // finds it and waits.
                        CacheEntry newPendingEntry = new CacheEntry(pendingKey, expire, strategyPending, pendingHolder);
                        pendingEntry = newPendingEntry;
                        strategyPending.pending.put(pendingKey, newPendingEntry);
                    }
                }
                if (pendingEntry == null) {
                    NcgLog.infoObjects("StrategyPending", "waiting", pendingKey);
                    return null;
                }
                // The entry itself receives the response, and on success or error it notifies
                // strategyPending through onFinished.
                requestTask = new RequestTask<>(url, method, type, params, (SuccessCallback) pendingEntry, (ErrorCallback) pendingEntry, (CancelChecker) pendingEntry, null, null);
                SimpleHttp.instance.runOnPool(requestTask);
                NcgLog.infoObjects("StrategyPending", "networking", pendingKey);
                return requestTask;
            case 1:
                if (rawResponseListener != null || globalErrorHandler != null) {
                    throw new UnsupportedOperationException("not impl");
                }
                CallbackHolder<T> cacheHolder = new CallbackHolder<>(successCallback, errorCallback, cancelChecker);
                StrategyCache strategyCache = this.strategyCache;
                String cacheKey = ExtFunctionsKt.buildUrl(url, method, type, params);
                CacheEntry<T> cachedEntry;
                synchronized (strategyCache) {
                    // Every call first sweeps the whole map and removes entries whose lifetime has
                    // passed (isExpired() false), so stale results are never reused. The keys are
                    // copied to an array first so the map can be changed during the loop.
                    String[] keys = new String[strategyCache.cache.size()];
                    for (String key : strategyCache.cache.keySet().toArray(keys)) {
                        CacheEntry entry = strategyCache.cache.get(key);
                        if (entry == null || !entry.isExpired()) {
                            strategyCache.cache.remove(key);
                            NcgLog.infoObjects("StrategyCache", "find outdated data,remove it", key);
                        }
                    }
                    CacheEntry<T> existingEntry = strategyCache.cache.get(cacheKey);
                    // A live entry either serves its stored result or, while its request still
                    // runs, takes this caller as a waiter. For example, with getRechargeInfo's
                    // expire of 60000, an identical call 30 seconds after the first one finished
                    // is served from the entry.
                    if (existingEntry != null && existingEntry.isExpired()) {
                        if (existingEntry.finished) {
                            NcgLog.infoObjects("StrategyCache", "find cache finished", existingEntry.key);
                            cachedEntry = existingEntry;
                        } else {
                            existingEntry.waiters.add(cacheHolder);
                            NcgLog.infoObjects("StrategyCache", "find running cache,not finished", existingEntry.key);
                            cachedEntry = null;
                        }
                    } else {
                        // Removes an entry that timed out between the sweep and this lookup before
                        // replacing it.
                        if (existingEntry != null) {
                            strategyCache.cache.remove(existingEntry.key);
                        }
                        cachedEntry = new CacheEntry<>(cacheKey, expire, strategyCache, cacheHolder);
                        strategyCache.cache.put(cacheKey, cachedEntry);
                        NcgLog.infoObjects("StrategyCache", "find no cache,create", cachedEntry.key);
                    }
                }
                if (cachedEntry == null) {
                    NcgLog.infoObjects("StrategyCache", "waiting", cacheKey);
                    return null;
                } else if (cachedEntry.finished) {
                    // A stored result is delivered later on the main handler through
                    // StrategyCache.dispatch, so the caller's callback does not run inside this
                    // call, and no task is returned.
                    SimpleHttp.instance.mainHandler.post(() -> {
                        StrategyCache.dispatch(cacheHolder, cachedEntry);
                    });
                    NcgLog.infoObjects("StrategyCache", "using-cache", cacheKey);
                    return null;
                } else {
                    // A newly created entry is never finished, so new entries always reach this
                    // branch, which starts the network call with the entry as all three callbacks.
                    requestTask = new RequestTask<>(url, method, type, params, cachedEntry, cachedEntry, cachedEntry, null, null);
                    SimpleHttp.instance.runOnPool(requestTask);
                    NcgLog.infoObjects("StrategyCache", "networking", cacheKey);
                    return requestTask;
                }
            default:
                // Only the direct path passes raw listeners and global error handlers through, and
                // it keeps no entry or key.
                RequestTask<T> directTask = new RequestTask<>(url, method, type, params, successCallback, errorCallback, cancelChecker, rawResponseListener, globalErrorHandler);
                SimpleHttp.instance.runOnPool(directTask);
                return directTask;
        }
    }

    /**
     * Concrete Request2 that puts the given params into the request's own map and sets every
     * callback; execute runs it on SimpleHttp's pool.
     */
    public static class RequestTask<T> extends Request2<T> {
        public RequestTask(String url, String method, Type type, HashMap<String, Object> params, SuccessCallback<T> successCallback, ErrorCallback errorCallback, CancelChecker cancelChecker, RawResponseListener rawResponseListener, GlobalErrorHandler globalErrorHandler) {
            super(url, method, type);
            this.params.putAll(params);
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
            this.cancelChecker = cancelChecker;
            this.rawListener = rawResponseListener;
            this.errorHandler = globalErrorHandler;
        }
    }
}
