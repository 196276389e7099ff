/*
 * Small HTTP client on HttpURLConnection. Each Request2 subclass fixes the HTTP method and is a
 * Runnable meant for a worker thread, for example through runOnPool. run builds the URL, JSON body
 * and headers, encodes through the shared cipher when the URL contains "/api/v2", and passes the
 * reply to handleResponse or handleFailure. Success is parsed by Gson into the request's response
 * type and posted to the main thread. Every failure is first turned into errcode/errmsgcn JSON and
 * then goes to the global handler, a per-request handler, the errorCallback or a Toast. The
 * singleton holds the cookie, headers, cipher and global handler that each request reads when it
 * is constructed.
 */
package com.netease.android.zennorio.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.netease.android.cloudgame.application.CGApp;

import app.network.ApiService;
import app.network.RequestProxy;
import app.platform.misc.StringCodec;
import app.common.core.base.executor.TaskExecutors;
import app.xlog.NcgLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttp {

    /**
     * Shared singleton. Requests read its cookie, headers, cipher, globalErrorHandler and
     * mainHandler.
     */
    public static SimpleHttp instance = new SimpleHttp();

    public static RequestProxy apiHolder = new RequestProxy();

    // Lazily creates the dynamic proxy that backs the API interface.
    public static ApiService getApi() {
        RequestProxy holder = SimpleHttp.apiHolder;
        ApiService api = holder.api;
        // Fast path without locking. The synchronized re-check then ensures at most one proxy is
        // stored in holder.api.
        if (api == null) {
            synchronized (holder) {
                if (holder.api != null) {
                    api = holder.api;
                } else {
                    // Every method call on the returned ApiService is forwarded to holder.invoke
                    // with the proxy, Method and arguments.
                    api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                            (proxy, method, args) -> holder.invoke(proxy, method, args));
                    holder.api = api;
                }
            }
        }
        return api;
    }

    /**
     * Marker base type for parsed response models, so they are Serializable.
     */
    public static class Response implements Serializable {
    }

    public static abstract class GetRequest<T> extends Request2<T> {
        public GetRequest(String url) {
            super(url, "GET");
        }
    }

    public static abstract class DeleteRequest<T> extends Request2<T> {
        public DeleteRequest(String url) {
            super(url, "DELETE");
        }
    }

    public static abstract class PatchRequest<T> extends Request2<T> {
        public PatchRequest(String url) {
            super(url, "PATCH");
        }
    }

    public static abstract class PostRequest<T> extends Request2<T> {
        public PostRequest(String url) {
            super(url, "POST");
        }
    }

    public static interface SuccessCallback<T> {
        @UiThread
        void onSuccess(@NonNull T response);
    }

    public static interface ErrorCallback {
        @UiThread
        void onError(int code, String error);
    }

    /**
     * When set, this receives the raw (already decoded) body on the worker thread, and Gson
     * parsing and successCallback are skipped.
     */
    public static interface RawResponseListener {
        @WorkerThread
        void onRawResponse(String response) throws JSONException;
    }

    /**
     * Bound to the main looper, so success and error callbacks posted here run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void runOnPool(Runnable runnable) {
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        } catch (RejectedExecutionException e) {
            // Used when the AsyncTask pool rejects the task, so the request still runs.
            TaskExecutors.instance.execute(runnable, null);
        }
    }

    public interface CancelChecker {
        boolean isCancelled();
    }

    /**
     * Gets the raw failure body on the worker thread. The globalErrorHandler of the singleton and
     * the per-request errorHandler both use this type.
     */
    public interface GlobalErrorHandler {
        @WorkerThread
        boolean onGlobalError(String response);
    }

    /**
     * Generic parameter T is the type Gson parses the body into. The subclass's generic superclass
     * supplies it unless it is passed to the constructor explicitly.
     */
    public static abstract class Request2<T> implements Runnable {
        public final String url;
        public final String method;
        public final Type responseType;

        /**
         * For GET these become query parameters; for every method, when non-empty, they are
         * serialised to JSON as requestBody (written only for non-GET).
         */
        public final Map<String, Object> params = new HashMap<>();
        public @Nullable
        SuccessCallback<T> successCallback;
        public @Nullable
        ErrorCallback errorCallback;
        /**
         * External cancellation test. isCancelled consults only this, while `cancelled` is checked
         * only inside run.
         */
        public volatile CancelChecker cancelChecker;
        public @Nullable
        RawResponseListener rawListener;
        public @Nullable
        GlobalErrorHandler errorHandler;
        /**
         * Checked in run before connecting and again after reading the body; either time it
         * reports failure code 9002.
         */
        public volatile boolean cancelled = false;
        public boolean encrypted = false;
        /**
         * Read timeout only. The connect timeout is fixed at 5000 ms in run.
         */
        public int timeoutMs = 5000;
        /**
         * cipher, cookie and headers are copied by reference when the request is built, so
         * reassigning those singleton fields later does not reach requests already created.
         */
        public final StringCodec cipher = instance.cipher;
        public final String cookie = instance.cookie;
        public final @Nullable
        Map<String, String> headers = instance.headers;
        /**
         * A value set by the caller is sent as the body unless params is non-empty, in which case
         * run replaces it with the params JSON.
         */
        public String requestBody = null;

        /**
         * For an anonymous subclass such as `new GetRequest<DetailedFreeTime>(url) {}`,
         * getGenericSuperclass returns GetRequest<DetailedFreeTime>, so responseType becomes
         * DetailedFreeTime. A superclass without type arguments gives Object.class.
         */
        public Request2(String url, String method) {
            this.url = url;
            this.method = method;
            Type type = getClass().getGenericSuperclass();
            responseType = (type instanceof ParameterizedType) ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        }

        public Request2(String url, String method, Type responseType) {
            this.url = url;
            this.method = method;
            this.responseType = responseType;
        }

        /**
         * Runs on the worker thread. Parsing happens here; only delivery to successCallback is
         * posted to the main thread.
         */
        @WorkerThread
        public final void handleResponse(String response) throws JSONException {
            if (isCancelled()) {
                NcgLog.debugObjects(TAG, url, "invalid request, cancel it");
                return;
            }
            if (null != rawListener) {
                rawListener.onRawResponse(response);
                return;
            }
            // Malformed JSON makes Gson throw here. The exception propagates to run's catch and
            // ends as failure 9003. An empty body instead yields null and takes the 9000 branch
            // below.
            final Object result = new Gson().fromJson(response, responseType);
            if (null == result) {
                NcgLog.errorObjects(TAG, url, "INVALID RESPONSE", response);
                fail(9000, "");
                return;
            }
            // Cancellation is checked again when the callback runs, because it may have happened
            // while the runnable was queued.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isCancelled()) {
                            NcgLog.debugObjects(TAG, url, "skipping");
                        } else if (successCallback != null) {
                            successCallback.onSuccess((T) result);
                        }
                    } catch (Exception e) {
                        // Any exception from the success callback becomes failure 9000, which is
                        // then routed on the main thread through handleFailure.
                        NcgLog.errorObjects(e, "LogicApi crash in java(Add ResponseClass as param)?");
                        NcgLog.errorWithStack(TAG, e);
                        fail(9000, "");
                    }
                }

                @Override
                public String toString() {
                    return url + String.valueOf(result.getClass()) + successCallback;
                }
            };
            instance.mainHandler.post(runnable);
        }

        public final boolean isCancelled() {
            return (null != cancelChecker && cancelChecker.isCancelled());
        }

        /**
         * Wraps the code and message in the same errcode/errmsgcn JSON a server error body would
         * carry, so handleFailure treats local and server failures alike; e.g. fail(9002, "")
         * yields {"errcode":9002,"errmsgcn":""}.
         */
        public final void fail(int code, String msg) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("errcode", code);
                jo.put("errmsgcn", msg);
                handleFailure(jo.toString());
            } catch (Exception e) {
                NcgLog.errorWithStack(TAG, e);
                handleFailure("");
            }
        }

        /**
         * Runs on whatever thread calls it. Callers include run and fail, and fail may be called
         * from the main thread by the success runnable.
         */
        @WorkerThread
        public final void handleFailure(String response) {
            NcgLog.errorFormat(TAG, "url %s, fail %s", url, response);
            int errCode = 9000;
            String errMsg = "网络异常";
            // An empty body keeps the defaults (9000 and the default message). Bad JSON or a
            // missing key is only logged, so a body carrying errcode but not errmsgcn keeps the
            // parsed code with the default message.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jo = new JSONObject(response);
                    errCode = jo.getInt("errcode");
                    errMsg = jo.getString("errmsgcn");
                } catch (Exception e) {
                    NcgLog.errorWithStack(TAG, e);
                }
            }
            // Cancellation is checked after parsing, so the log still shows the parsed code and
            // message.
            if (isCancelled()) {
                NcgLog.debugObjects(TAG, url, "invalid request, cancel it", errCode, errMsg);
                return;
            }
            // The global handler always sees the raw body first, but its result is only logged;
            // the flow below continues either way.
            boolean processed = (null != instance.globalErrorHandler && instance.globalErrorHandler.onGlobalError(response));
            if (processed) {
                NcgLog.debugObjects(TAG, url, "global error code,handle by default", errCode, errMsg);
            }
            // A per-request errorHandler takes over completely. It runs on the current thread, and
            // neither errorCallback nor the Toast fires.
            if (null != errorHandler) {
                errorHandler.onGlobalError(response);
                return;
            }
            final int code = errCode;
            final String msg = errMsg;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isCancelled()) {
                        NcgLog.debugObjects(TAG, url, "skipping");
                        return;
                    }
                    if (null != errorCallback) {
                        errorCallback.onError(code, msg);
                    } else {
                        // Without an errorCallback the user sees a short Toast formatted as the
                        // code followed by the message in brackets.
                        Toast.makeText(CGApp.getApplication(), String.format(Locale.US, "%s[错误#%s]", code, msg), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public String toString() {
                    return url + code + msg + errorCallback;
                }
            };
            instance.mainHandler.post(runnable);
        }

        /**
         * Must run off the main thread because it blocks on network I/O. Any exception during the
         * exchange ends as fail(9003, ...), and the reader and connection are always released in
         * finally.
         */
        @Override
        @WorkerThread
        public void run() {
            // A request cancelled before it starts never opens a connection and reports code 9002
            // through handleFailure, which delivers it unless cancelChecker also says cancelled.
            if (cancelled) {
                fail(9002, "");
                return;
            }
            // HttpURLConnection rejects PATCH by default, so add it to the allowed methods via reflection.
            if ("PATCH".equals(method)) {
                try {
                    Class<HttpURLConnection> connection = HttpURLConnection.class;
                    Field methodField = connection.getDeclaredField("methods");
                    Field modifiersField = Field.class.getDeclaredField("modifiers");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(methodField, methodField.getModifiers() & ~Modifier.FINAL);
                    methodField.setAccessible(true);
                    // The static array is shared by every HttpURLConnection in the process. The
                    // LinkedHashSet keeps the old order and drops duplicates, so repeated PATCH
                    // requests do not grow it.
                    String[] oldMethods = (String[]) methodField.get(null);
                    Set<String> methodsSet = new LinkedHashSet<>(Arrays.asList(oldMethods));
                    methodsSet.addAll(Collections.singletonList("PATCH"));
                    String[] newMethods = methodsSet.toArray(new String[0]);
                    methodField.set(null, newMethods);// 所有实例
                } catch (NoSuchFieldException e) {
                    // Newer JVMs hide Field.modifiers; there the array is replaced through Unsafe.
                    try {
                        Field methodField = HttpURLConnection.class.getDeclaredField("methods");
                        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                        Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
                        unsafeField.setAccessible(true);
                        Object unsafe = unsafeField.get(null);
                        Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, methodField);
                        long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, methodField);
                        Set<String> methodsSet = new LinkedHashSet<>(Arrays.asList((String[]) unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, base, offset)));
                        methodsSet.add("PATCH");
                        unsafeClass.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, methodsSet.toArray(new String[0]));
                    } catch (Throwable error) {
                        NcgLog.errorStack(error);
                    }
                } catch (Throwable error) {
                    NcgLog.errorStack(error);
                }
            }
            BufferedReader reader = null;
            HttpURLConnection connection = null;
            try {
                // GET with params gets a query-string URL from buildGetUrl; every other case uses
                // url unchanged.
                URL url2 = new URL("GET".equals(method) && !params.isEmpty() ? buildGetUrl() : url);
                connection = (HttpURLConnection) url2.openConnection();
                connection.setRequestMethod(method);
                connection.setReadTimeout(timeoutMs);
                connection.setConnectTimeout(5000);
                // Non-empty params overwrite any requestBody the caller set.
                if (!params.isEmpty()) {
                    requestBody = new Gson().toJson(params);
                }
                // Recomputed on every run from the final URL, so the encrypted field set before
                // run has no effect.
                encrypted = url2.toString().contains("/api/v2");
                NcgLog.infoObjects(TAG, url, requestBody, method);
                // Encoding runs before the empty-string default below, so it sees whatever
                // requestBody holds at that point.
                if (encrypted && cipher != null) {
                    requestBody = cipher.encodeConfig(requestBody);
                }
                if (null == requestBody) {
                    requestBody = "";
                }
                String contentType;
                // Encrypted bodies are labelled octet-stream unless the codec reports plain JSON.
                // Unencrypted requests always use JSON.
                if (encrypted && cipher != null) {
                    if (cipher.isPlainJson) contentType = "application/json; charset=UTF-8";
                    else contentType = "application/octet-stream";
                } else {
                    contentType = "application/json; charset=UTF-8";
                }
                connection.setRequestProperty("Content-Type", contentType);
                if (!TextUtils.isEmpty(cookie)) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("X-Channel", "mhxy3d_mini");
                // Custom headers are applied last, and setRequestProperty replaces earlier values,
                // so a header here can override Content-Type, Cookie, Accept or X-Channel.
                if (null != headers && !headers.isEmpty()) {
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.get(key));
                    }
                }
                // GET never writes a body, and other methods skip the output stream when the body
                // is empty.
                if (!"GET".equals(method) && !TextUtils.isEmpty(requestBody)) {
                    connection.setDoOutput(true);
                    OutputStream os = connection.getOutputStream();
                    os.write(requestBody.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                }
                int responseCode = connection.getResponseCode();
                NcgLog.infoObjects(TAG, url, requestBody, method, "responseCode:", responseCode);
                // Any 2xx or 3xx code counts as success and reads the normal stream. Everything
                // else reads the error stream and goes to handleFailure with the decoded body.
                if (responseCode >= 200 && responseCode < 400) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    StringBuilder result = new StringBuilder();
                    // readLine drops line terminators, so a multi-line body arrives as one
                    // concatenated string. JSON parsing is not affected by this.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    String body = result.toString();
                    if (encrypted && cipher != null) {
                        body = cipher.decodeConfig(body);
                    }
                    NcgLog.infoObjects(TAG, url, body);
                    // A cancel during the transfer discards the body and reports 9002 instead of
                    // parsing it.
                    if (cancelled) {
                        fail(9002, "");
                        return;
                    }
                    handleResponse(body);
                } else {
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    NcgLog.infoObjects(TAG, url, requestBody, result);
                    String body = result.toString();
                    if (encrypted && cipher != null) {
                        body = cipher.decodeConfig(body);
                    }
                    handleFailure(body);
                }
            } catch (Exception e) {
                NcgLog.errorWithStack(TAG, e);
                e.printStackTrace();
                fail(9003, "网络异常，请稍后重试");
            } finally {
                // Close errors are ignored because the response has already been handled at this
                // point.
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (null != connection) {
                    connection.disconnect();
                }
            }
        }

        private String buildGetUrl() {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
            return builder.build().toString();
        }

    }

    /**
     * Sent as the Cookie header only when non-empty.
     */
    public String cookie = null;
    public @Nullable
    Map<String, String> headers = null;
    /**
     * When set, it encodes request bodies and decodes response bodies, but only for URLs
     * containing "/api/v2".
     */
    public StringCodec cipher = null;
    public GlobalErrorHandler globalErrorHandler;

    private static final String TAG = "SimpleHttp";
}
