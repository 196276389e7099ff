/*
 * Named HTTP request queues, shared process-wide, that run GET and POST requests on a thread pool
 * and keep each request as JSON in SharedPreferences so that ones marked for retry can be sent
 * again later. get/post build a QueueItem, addItem wraps it in a QueueItemRunnable for the
 * executor, send stores the item and calls HTTPDo, and the callback's processResult result decides
 * in handleResponse whether the item is kept and its id added to the "resend" list or its stored
 * JSON is deleted. init must supply a Context before anything is persisted, and it runs
 * checkResend, which re-queues the listed items. close adds the ids of items still waiting to the
 * resend list and shuts the executor down. getInstance hands out one queue per name under a static
 * lock, and clear drops the registry.
 */
package com.netease.ntunisdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPQueue {
    /**
     * The constructor appends the queue name, so a queue named "PAY" logs as "UniSDK HTTPQ_PAY".
     */
    public String TAG = "UniSDK HTTPQ_";

    //区分HTTPQueue实例，用于日志TAG以及SharedPreferences文件名。
    // 要注意和此字段HTTPQUEUE_COMMON、HTTPQUEUE_PAY进行区分。
    public String m_name;

    /**
     * Names to pass to getInstance; the name also picks the preferences file "HTTPQ_" + name, for
     * example HTTPQ_PAY.
     */
    public final static String HTTPQUEUE_COMMON = "UniSDK";
    public final static String HTTPQUEUE_PAY = "PAY";

    /**
     * addItem refuses new items once more than 100 runnables are waiting, so a queue of size 100
     * still accepts one more.
     */
    public final static int CAPACITY = 100;
    /**
     * Defaults in milliseconds (15 s); the QueueItem constructor replaces both with the
     * UNISDK_JF_TIMEOUT property when SdkMgr is available.
     */
    public final static int CONNECTION_TIMEOUT = 15 * 1000;
    public final static int SO_TIMEOUT = 15 * 1000;
    public final static int MAX_RETRY  = 5;
    /**
     * Preference key whose value is a comma-separated list of item ids waiting to be resent, e.g.
     * "id1,id2".
     */
    public final static String KEY_QUEUE_RESEND     = "resend";
    /**
     * Each item's marshaled JSON is stored under this prefix plus its id, so the resend list only
     * needs ids.
     */
    public final static String KEY_QUEUE_ITEM_PREFIX= "item_";
    public final static String METHOD_GET = "GET";
    public final static String METHOD_POST = "POST";

    /**
     * One request together with its retry budget; marshal and unmarshal turn it into JSON and back
     * so it can be stored between runs.
     */
    public static class QueueItem {
        public final static String TAG = "UniSDK_QueueItem";
        /**
         * Shared counter for all items, joined with the current time in the id; it wraps from 9999
         * back to 1.
         */
        public static int s_index = 0;
        /**
         * Only stored, logged and marshaled; nothing in this class branches on it.
         */
        public Boolean bSync        = true;
        public String id            = "";                   //访问HTTP的扩展，可区分是哪次HTTP请求
        public String method        = "";                   //提交HTTP访问的方式，GET，或者POST
        public String url           = "";                   //提交HTTP访问的地址
        public Map<String, String> headers  = new TreeMap<>();  //提交HTTP访问时，HEADER的数据可在此设置
        public String bodyStr       = "";                   //提交HTTP访问的方式为POST时，直接提交一段body内容
        public Map<String, String> bodyPairs= new TreeMap<>();  //提交HTTP访问的方式为POST时，可传递key-value键值对，内部会转换成表单字符串
        public String keyRSA        = "";                   //以bodyPairs方式POST时，可支持将提交数据用RSA来加密，keyRSA即为公钥
        public String strResp       = "";                   //暂无使用
        public String transParam    = "";                   //扩展字段，不参与任何实际功能。可传递HTTP访问成功后，根据不同业务透传到HTTP回调中
        public int connectionTimeout= CONNECTION_TIMEOUT;   //超时时间
        public int soTimeout        = SO_TIMEOUT;           //超时时间
        public HTTPCallback callback;               //HTTP请求结束后，结果回调。有可能回调函数为空，则会走HTTPQueue Init时候的回调函数
        /**
         * handleResponse lowers this by one for each retry, so the starting value 5 allows up to
         * five resends after the first attempt.
         */
        public int leftRetry = 5;                   //失败循环补发的次数，首发不算

        /**
         * Private so items are made through NewQueueItem; e.g. when s_index is 9999 the increment
         * gives 10000, it resets to 1 and the id becomes "<millis>_1".
         */
        private QueueItem() {
            if (++s_index >= 10000) {
                s_index = 1;
            }

            this.id = System.currentTimeMillis() + "_" + String.format(Locale.US, "%d", s_index);
            if (null != SdkMgr.getInst()) {
                this.connectionTimeout= SdkMgr.getInst().getPropInt("UNISDK_JF_TIMEOUT", CONNECTION_TIMEOUT);
                this.soTimeout        = SdkMgr.getInst().getPropInt("UNISDK_JF_TIMEOUT", SO_TIMEOUT);
            }
        }

        /**
         * Merges into the existing map instead of replacing it, so a Content-type set by setBody
         * survives; get and post call this after setBody, so a caller's header with the same key
         * wins. Null is ignored.
         */
        public void setHeaders(Map<String, String> headers) {
            if (null != headers) {

                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    this.headers.put(entry.getKey(), entry.getValue());
                }
            }
        }

        /**
         * HTTPDo sends bodyStr in preference to bodyPairs whenever bodyStr is non-empty.
         */
        public void setBody(String body) {
            this.bodyStr = body;
            this.headers.put("Content-type", "application/json");
        }

        /**
         * Stores the caller's map object itself, so later changes to that map show up in the
         * request.
         */
        public void setBody(Map<String, String> bodyPairs){
            this.bodyPairs = bodyPairs;
            this.headers.put("Content-type", "application/x-www-form-urlencoded");
        }

        /**
         * Used in debug logs; callback and strResp are left out.
         */
        public String toString() {
            String str = "";
            str = str + String.format("id=%s\n", this.id);

            str = str + String.format("bSync=%s\n", this.bSync);
            str = str + String.format("method=%s\n", this.method);
            str = str + String.format("url=%s\n", this.url);
            str = str + String.format("headers=%s\n", this.headers);
            str = str + String.format("bodyStr=%s\n", this.bodyStr);
            str = str + String.format("bodyPairs=%s\n", this.bodyPairs);

            str = str + String.format("keyRSA=%s\n", this.keyRSA);
            str = str + String.format("transParam=%s\n", this.transParam);
            str = str + String.format("connectionTimeout=%s\n", this.connectionTimeout);
            str = str + String.format("soTimeout=%s\n", this.soTimeout);
            str = str + String.format("leftRetry=%s\n", this.leftRetry);
            return str;
        }

        /**
         * The callback is not stored, so an item restored from JSON reports to the queue's init
         * callback. Empty headers and bodyPairs are left out, and unmarshal then keeps its empty
         * defaults.
         */
        public String marshal() {
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("id", this.id);
            map.put("bSync", this.bSync);
            map.put("method", this.method);
            map.put("url", this.url);
            map.put("bodyStr", this.bodyStr);
            map.put("keyRSA", this.keyRSA);
            map.put("transParam", this.transParam);
            map.put("connectionTimeout", this.connectionTimeout);
            map.put("soTimeout", this.soTimeout);
            map.put("leftRetry", this.leftRetry);
            if (null != this.headers && this.headers.size() > 0) {
                map.put("headers", this.headers);
            }
            if (null != this.bodyPairs && this.bodyPairs.size() > 0) {
                map.put("bodyPairs", this.bodyPairs);
            }

            JSONObject json = StrUtil.mapToJson(map);
            return json.toString();
        }

        /**
         * Only keys present in the JSON overwrite fields, and the id is kept, so the restored item
         * still matches its "item_" key. The casts need jsonToMapSet to yield Boolean, Integer and
         * TreeMap values; otherwise a ClassCastException reaches the caller, which checkResend
         * catches.
         */
        public void unmarshal(String strJson) throws JSONException {
            Map<String, Object> map = StrUtil.jsonToMapSet(strJson);
            UniSdkUtils.d(TAG, String.format("unmarshal strJson=%s", strJson));
            UniSdkUtils.d(TAG, String.format("unmarshal map=%s", map));

            if (map.containsKey("id")) {
                this.id = (String)map.get("id");
            }

            if (map.containsKey("bSync")) {
                this.bSync = (Boolean) map.get("bSync");
            }

            if (map.containsKey("method")) {
                this.method = (String) map.get("method");
            }

            if (map.containsKey("url")) {
                this.url = (String) map.get("url");
            }

            if (map.containsKey("bodyStr")) {
                this.bodyStr = (String) map.get("bodyStr");
            }

            if (map.containsKey("keyRSA")) {
                this.keyRSA = (String) map.get("keyRSA");
            }

            if (map.containsKey("transParam")) {
                this.transParam = (String) map.get("transParam");
            }

            if (map.containsKey("connectionTimeout")) {
                this.connectionTimeout = (int) map.get("connectionTimeout");
            }

            if (map.containsKey("soTimeout")) {
                this.soTimeout = (int) map.get("soTimeout");
            }

            if (map.containsKey("leftRetry")) {
                this.leftRetry = (int) map.get("leftRetry");
            }

            if (map.containsKey("headers")) {
                this.headers = (TreeMap<String, String>) map.get("headers");
            }

            if (map.containsKey("bodyPairs")) {
                this.bodyPairs = (TreeMap<String, String>) map.get("bodyPairs");
            }
        }
    }

    /**
     * Performs one request and returns the response body as text. Any exception is logged and
     * turned into an empty string, so callers cannot tell a failure from an empty body.
     */
    private String HTTPDo(QueueItem item){
        UniSdkUtils.i(TAG, "HTTPDo");
        String strResp = "";
        HttpURLConnection urlConnection=null;

        try {
            URL url = new URL(item.url);
            // Only URLs starting with "https" after trimming are cast to HttpsURLConnection;
            // anything else is handled as plain HTTP.
            if(item.url.trim().startsWith("https")){
                urlConnection = (HttpsURLConnection) url.openConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            urlConnection.setReadTimeout(item.soTimeout);
            urlConnection.setConnectTimeout(item.connectionTimeout);

            // Any method other than POST, compared case-insensitively and including an empty one,
            // is sent as GET.
            if (METHOD_POST.equalsIgnoreCase(item.method)) {
                urlConnection.setRequestMethod(METHOD_POST);
                urlConnection.setDoOutput(true);
            } else {
                urlConnection.setRequestMethod(METHOD_GET);
                urlConnection.setUseCaches(false);  //do not use any caches
            }

            // Headers go on before the body is written because HttpURLConnection does not accept
            // request properties once the output stream has connected.
            if(null != item.headers && !item.headers.isEmpty()) {
                Iterator<Map.Entry<String, String>> itHeaders = item.headers.entrySet().iterator();
                while (itHeaders.hasNext()) {
                    Map.Entry<String, String> entry = itHeaders.next();
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (METHOD_POST.equalsIgnoreCase(item.method)) {
                // With neither bodyStr nor bodyPairs set, a POST goes out with no body.
                if(!TextUtils.isEmpty(item.bodyStr)) {
                    OutputStream out = urlConnection.getOutputStream();
                    byte[] data = item.bodyStr.getBytes("UTF-8");
                    out.write(data);
                    out.flush();
                    out.close();
                } else if (null != item.bodyPairs && item.bodyPairs.size() > 0) {
                    // Builds a form string in the map's iteration order (sorted keys for the
                    // default TreeMap); e.g. {a:"x y", b:""} gives "a=x+y&b=", since empty values
                    // get no text after "=".
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : item.bodyPairs.entrySet()) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        sb.append("=");
                        if(!TextUtils.isEmpty(entry.getValue())){
                            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        }
                    }

                    String postData = sb.toString();
                    // The whole encoded form string is RSA-encrypted with keyRSA and the result
                    // sent as UTF-8; the Encryption header is set before getOutputStream for the
                    // same reason as the other headers.
                    if (!TextUtils.isEmpty(item.keyRSA)) {
                        postData = Crypto.rsaEncrypt(postData.getBytes("UTF-8"), item.keyRSA);
                        urlConnection.setRequestProperty("Encryption", "rsa");
                    }

                    OutputStream out = urlConnection.getOutputStream();
                    byte[] data = postData.getBytes("UTF-8");
                    out.write(data);
                    out.flush();
                    out.close();
                }
            }

            // This call sends the request and waits for the status line, using the timeouts set
            // above.
            int responseCode = urlConnection.getResponseCode();
            UniSdkUtils.d(TAG, "httRequst code:" + responseCode);

            InputStream in = null;
            // Same choice as send: the item's own callback first, the init callback otherwise.
            HTTPCallback cbDo = null != item.callback ? item.callback : m_callback;
            // Only HTTPCallbackExt gets the status code and the body of error responses; other
            // callbacks get an empty string for them because the exception below ends in the outer
            // catch.
            if (cbDo instanceof HTTPCallbackExt){
                ((HTTPCallbackExt)cbDo).responseCode = responseCode;

                // 在响应码不是2xx时抛异常
                try {
                    in = urlConnection.getInputStream();
                } catch (Exception e) {
                    UniSdkUtils.i(TAG, "input stream invalid, get error stream instead");
                    in = urlConnection.getErrorStream();
                }
            } else {
                // 在响应码不是2xx时抛异常
                in = urlConnection.getInputStream();
            }

            // getErrorStream can return null when the server sent no body.
            if(null != in){
                strResp = readHttpResponse(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UniSdkUtils.d(TAG, String.format("httPost exception:%s", e.getMessage()));
        } finally {
            // Runs after the body has been read or an exception raised, so the connection is
            // released either way.
            if(null!=urlConnection){
                urlConnection.disconnect();
            }
        }

        UniSdkUtils.d(TAG, String.format("HTTPDo, strResp=%s, item=%s", strResp, item));
        return strResp;
    }

    /**
     * Wraps an item so that close can pick request tasks out of the executor queue by type and
     * read their item.
     */
    public class QueueItemRunnable implements Runnable {
        public QueueItem mItem;

        public QueueItemRunnable(QueueItem item) {
            mItem = item;
        }

        @Override
        public void run() {
            //数据组装，加密处理，请求发送，结果处理等都在同个线程操作，数据操作不会有并发的问题。
            send(mItem);
        }
    }

    /**
     * Registry of queues by name; clear sets it to null and getInstance recreates it.
     */
    public static Map<String, HTTPQueue> s_instances = new TreeMap<>();
    /**
     * Guards s_instances; clear sets it to null, so getInstance makes a new lock when needed.
     */
    public static ReentrantLock s_lock = new ReentrantLock();

    public LinkedBlockingQueue<Runnable> linkedQueue;
    public ExecutorService m_executorService;
    public Context m_context;
    public HTTPCallback m_callback;

    /**
     * Context and callback stay null until init, so nothing is persisted before then.
     */
    public HTTPQueue(String name, int capacity) {
        this.TAG = this.TAG + name;
        this.m_name = name;
        this.linkedQueue = new LinkedBlockingQueue<>();
        // With an unbounded LinkedBlockingQueue a ThreadPoolExecutor only grows past its core size
        // when the queue refuses a task, so requests run one at a time on one worker.
        this.m_executorService = new ThreadPoolExecutor(1, 3, 5000, TimeUnit.MILLISECONDS, this.linkedQueue);
    }

    /**
     * Returns the same queue for the same name until clear is called; after clear a new queue is
     * built for that name.
     */
    public static HTTPQueue getInstance(String name) {
        // clear() 之后可能为空，重新创建
        ReentrantLock lock = s_lock;
        if (null == lock) {
            lock = new ReentrantLock();
            s_lock = lock;
        }
        lock.lock();
        if (null == s_instances) {
            s_instances = new TreeMap<>();
        }

        HTTPQueue instance = null;
        if (s_instances.containsKey(name)){
            instance = s_instances.get(name);
        }

        if(null == instance){
            instance = new HTTPQueue(name, 0);
            s_instances.put(name, instance);
        }
        lock.unlock();
        return instance;
    }

    /**
     * Drops the registry without calling close on the removed queues, so their executors keep
     * whatever work they hold.
     */
    public static void clear() {
        ReentrantLock lock = s_lock;
        if (null != lock) {
            lock.lock();
        }
        if (null != s_instances) {
            s_instances.clear();
            s_instances = null;
        }

        if (null != s_lock) {
            s_lock = null;
        }
        if (null != lock) {
            lock.unlock();
        }
    }

    public static QueueItem NewQueueItem() {
        return new QueueItem();
    }

    public void setCapacity(int capacity) {
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Needs m_context set; the callers check it first.
     */
    private SharedPreferences getSharedPref() {return m_context.getSharedPreferences("HTTPQ_" + m_name, 0);}

    /**
     * Only the first call stores the callback and runs checkResend; later calls only replace the
     * context.
     */
    public synchronized void init(Context ctx, HTTPCallback cb) {
        UniSdkUtils.i(TAG, String.format("init, ctx=%s", ctx));
        if(null != m_context) {
            m_context = ctx;
            UniSdkUtils.w(TAG, "set context again");
            return;
        }
        m_context = ctx;
        m_callback = cb;
        checkResend();
    }

    public void get(String url, Boolean bSync, Map<String, String> headers){
        UniSdkUtils.i(TAG, String.format("get, url=%s", url));
        QueueItem item = NewQueueItem();
        item.method = METHOD_GET;
        item.url = url;
        item.bSync = bSync;
        item.setHeaders(headers);

        addItem(item);
    }

    /**
     * A "?" is added unless the URL already ends with one, and createLinkString's output is
     * appended after it.
     */
    public void get(String url, Map<String, String> data, Boolean bSync, Map<String, String> headers){
        UniSdkUtils.i(TAG, String.format("get, url=%s, params=%s", url, data));
        QueueItem item = NewQueueItem();
        item.method = METHOD_GET;
        if(!url.endsWith("?")){
            url += "?";
        }
        url += StrUtil.createLinkString(data, true, true);
        item.url = url;
        item.bSync = bSync;
        item.setHeaders(headers);

        addItem(item);
    }

    /**
     * The body is sent as-is with a JSON Content-type.
     */
    public void post(String url, String data, Boolean bSync, Map<String, String> headers){
        UniSdkUtils.i(TAG, String.format("post, url=%s, bodyStr=%s", url, data));
        QueueItem item = NewQueueItem();
        item.method = METHOD_POST;
        item.url = url;
        item.setBody(data);
        item.bSync = bSync;
        item.setHeaders(headers);

        addItem(item);
    }

    /**
     * The pairs are form-encoded in HTTPDo, and RSA-encrypted there only if keyRSA is set.
     */
    public void post(String url, Map<String, String> data, Boolean bSync, Map<String, String> headers){
        UniSdkUtils.i(TAG, String.format("post, url=%s, bodyPairs=%s", url, data));
        QueueItem item = NewQueueItem();
        item.method = METHOD_POST;
        item.url = url;
        item.setBody(data);
        item.bSync = bSync;
        item.setHeaders(headers);

        addItem(item);
    }

    /**
     * Items turned away here are dropped with only a log line; no callback runs for them.
     */
    public synchronized void addItem(QueueItem item) {
        UniSdkUtils.d(TAG, String.format("addItem, item=%s", item));
        if (null == this.linkedQueue || this.linkedQueue.size() > CAPACITY) {
            UniSdkUtils.d(TAG, "linkedQueue full");
            return;
        }

        if (null == m_executorService) {
            UniSdkUtils.e(TAG, "ExecutorService null");
            return;
        }

        if (m_executorService.isShutdown() || m_executorService.isTerminated()) {
            UniSdkUtils.e(TAG, "ExecutorService have shutdown");
            return;
        }

        // execute can still throw RejectedExecutionException if the pool shuts down in between; it
        // is caught and the item is dropped.
        try {
            //所有，httppost和返回处理都是在这个线程池操作的，数据不会有并发的问题。
            m_executorService.execute(new QueueItemRunnable(item));
        } catch (Exception e) {
            UniSdkUtils.e(TAG, String.format("ExecutorService.execute exception:%s", e.getMessage()));
        }
    }

    /**
     * Collects all bytes before decoding, so a UTF-8 character split across two 2048-byte reads
     * still decodes correctly. On a read error it returns an empty string.
     */
    private String readHttpResponse(InputStream in) {
        String str = "";
        try {
            ByteArrayOutputStream outs = new ByteArrayOutputStream();
            int BUFFER_SIZE = 2048;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int len = in.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                }
                outs.write(buffer, 0, len);
            }
            outs.flush();
            str = outs.toString("UTF-8");
            in.close();
            outs.close();
        } catch (IOException e) {
            e.printStackTrace();
            UniSdkUtils.d(TAG, String.format("readHttpResponse exception:%s", e.getMessage()));
        }

        return str;
    }

    public void onNetworkConnected() {}

    /**
     * Only checks for a non-empty list on the calling thread; the real work goes onto the
     * executor, so it runs in order with the requests already queued.
     */
    public synchronized void checkResend() {
        UniSdkUtils.i(TAG, "checkResend");
        if (null == m_context) {
            return;
        }
        if (null == m_executorService) {
            return;
        }
        if (m_executorService.isShutdown() || m_executorService.isTerminated()) {
            return;
        }

        final String strResend = getSharedPref().getString(KEY_QUEUE_RESEND, "");
        if (!TextUtils.isEmpty(strResend)) {
            m_executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the list again inside the task and empties it before re-adding
                    // anything, so ids that handleResponse appends for items failing again are not
                    // wiped out.
                    String strIds = getSharedPref().getString(KEY_QUEUE_RESEND, "");
                    getSharedPref().edit().putString(KEY_QUEUE_RESEND, "").commit();
                    // "a,b" gives ["a","b"]; an id listed twice is queued twice.
                    String[] arrayID = strIds.split(",");
                    for (String id : arrayID) {
                        String strJson = getSharedPref().getString(KEY_QUEUE_ITEM_PREFIX + id, "");
                        // Ids with no stored JSON are skipped.
                        if (!TextUtils.isEmpty(strJson)) {
                            QueueItem item = HTTPQueue.NewQueueItem();
                            try {
                                item.unmarshal(strJson);
                                //请求方式为空，或POST没有body时，不重发
                                if (TextUtils.isEmpty(item.method)) {
                                    // The stored JSON stays under its key in this branch, unlike
                                    // in the empty-POST branch below.
                                    UniSdkUtils.d(TAG, "checkResend, item.method empty, ship");
                                }else if (METHOD_POST.equalsIgnoreCase(item.method)
                                        && TextUtils.isEmpty(item.bodyStr)
                                        && (null == item.bodyPairs || item.bodyPairs.isEmpty())) {
                                    UniSdkUtils.d(TAG, "checkResend, item null, ship");
                                    //防止下次重发，先删除item中的数据
                                    getSharedPref().edit().remove(KEY_QUEUE_ITEM_PREFIX + item.id).commit();
                                } else {
                                    UniSdkUtils.d(TAG, String.format("checkResend, itemId=%s", item.id));
                                    // leftRetry comes from the stored JSON, so the retry budget
                                    // carries on from where the last run left it.
                                    addItem(item);
                                }
                            } catch (Exception e) {
                                // If unmarshal fails, the stored JSON stays, but the id is already
                                // gone from the resend list.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Items still waiting are saved by id to the resend list, then shutdownNow stops the pool,
     * after which addItem turns every item away. The queue stays registered under its name.
     */
    public synchronized void close() {
        UniSdkUtils.i(TAG, "close");
        String strResend = "";
        try {
            if (null != this.linkedQueue && !this.linkedQueue.isEmpty()) {
                for (Runnable entry : this.linkedQueue) {
                    //队列中也可能有重发检查任务，只记录请求项
                    if (!(entry instanceof QueueItemRunnable)) {
                        continue;
                    }
                    QueueItem item = ((QueueItemRunnable) entry).mItem;
                    if (!TextUtils.isEmpty(strResend)) {
                        strResend = strResend + ",";
                    }
                    // Ids "a" then "b" give "a,b".
                    strResend = strResend + item.id;
                }

                if (!TextUtils.isEmpty(strResend) && null != m_context) {
                    final String strSource = getSharedPref().getString(KEY_QUEUE_RESEND, "");
                    // An existing list "x" combined with "a,b" becomes "x,a,b"; an empty one just
                    // becomes "a,b".
                    final String strResend2 = (TextUtils.isEmpty(strSource) ? strSource : strSource + ",") +strResend;
                    getSharedPref().edit().putString(KEY_QUEUE_RESEND, strResend2).commit();
                }

                this.linkedQueue.clear();
            }

            if (null != m_executorService) {
                m_executorService.shutdownNow();
            }
        } catch (Exception e) {
            UniSdkUtils.d(TAG, String.format("close exception：%s", e.getMessage()));
        }
    }

    /**
     * Writes the item's JSON before the request, so handleResponse only has to overwrite it for a
     * retry or remove it. A retry is not sent right away; it waits until checkResend next runs.
     */
    private void send(QueueItem item) {
        UniSdkUtils.d(TAG, String.format("send itemId:%s", item.id));
        String strJson = item.marshal();
        if (!TextUtils.isEmpty(strJson) && null != m_context) {
            getSharedPref().edit().putString(KEY_QUEUE_ITEM_PREFIX + item.id, strJson).commit();
        }

        String strResp = HTTPDo(item);

        boolean bResend = false;
        HTTPCallback cb = null;
        if(null != item.callback){
            //队列项优先处理，可定制同时传入有且仅有该项调用的回调函数
            cb = item.callback;
        } else {
            //Init 进行初始化的回调函数
            cb = m_callback;
        }

        // With no callback at all, bResend stays false and the stored JSON is removed.
        if(null!=cb){
            bResend = cb.processResult(strResp, item.transParam);
        }
        handleResponse(item, bResend);
    }

    /**
     * Example: leftRetry 1 and bResend true lowers it to 0, lists the id and stores the JSON; if
     * the resent item asks for a retry again with 0 left, it is logged and removed.
     */
    private void handleResponse(QueueItem item, boolean bResend) {
        UniSdkUtils.d(TAG, String.format("handleResponse, item.id=%s, bResend=%s", item.id, bResend));
        if (bResend && item.leftRetry > 0) {
            //重发项写入本地，采用commit而不是apply。
            item.leftRetry -= 1;
            String strJson = "";
            try {
                strJson = item.marshal();
                UniSdkUtils.d(TAG, "item to resend:" + strJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(null!=m_context){
                if (!TextUtils.isEmpty(strJson)) {
                    String strSource = getSharedPref().getString(KEY_QUEUE_RESEND, "");
                    // Adds a comma only when the list already holds ids, so "" becomes "id" and
                    // "x" becomes "x,id".
                    String strResend = !TextUtils.isEmpty(strSource) ? strSource + "," : strSource;
                    strResend = strResend + item.id;
                    getSharedPref().edit().putString(KEY_QUEUE_RESEND, strResend).commit();
                    // The stored copy has the lowered leftRetry, which checkResend restores.
                    getSharedPref().edit().putString(KEY_QUEUE_ITEM_PREFIX + item.id, strJson).commit();
                    return;
                }

                //下面的兜底是考虑上面marshal失败了，先remove掉吧。原本可能存储过，也要remove掉。
                getSharedPref().edit().remove(KEY_QUEUE_ITEM_PREFIX + item.id).commit();
            }
            // Without a context nothing is written, so the retry is not kept.
            return;
        }

        if (bResend && 0 >= item.leftRetry) {
            UniSdkUtils.e(TAG, "reach max retry limit, give up");
        }

        //如果之前已经存过一次了，但是后来不再resend了，要记得把item相关数据删除掉
        if(null!=m_context){
            // Also covers items that finished without asking for a retry, so their stored JSON
            // does not linger.
            getSharedPref().edit().remove(KEY_QUEUE_ITEM_PREFIX + item.id).commit();
        }
    }
}
