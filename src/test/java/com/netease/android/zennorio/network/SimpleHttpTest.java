/*
 * Exercises SimpleHttp's request types against TestBackend's in-memory REST store. Each request
 * runs on SimpleHttp's pool, and its callbacks write into one shared AtomicReference, which the
 * test polls. One test runs create, patch, read, delete and read again on one item, and checks
 * that answers arrive on the main looper. The other checks that HTTP error bodies and undecodable
 * JSON reach the error callback and the global error handler.
 */
package com.netease.android.zennorio.network;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static app.network.TestBackend.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.network.RuntimeEnv;
import app.network.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SimpleHttpTest {
    /**
     * Target type for the JSON bodies. Its public fields match the keys the back end stores.
     */
    public static class Item {
        public String name;
        public int count;
    }

    /**
     * Holds the last callback outcome, where null means still waiting. It must be cleared before
     * each send, or the await in send returns at once.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void backend() {
        TestBackend.server();
    }

    private void send(SimpleHttp.Request2<Item> request) {
        // An item delivered off the main thread is replaced by a marker string, so the later cast
        // to Item fails the test.
        request.successCallback = item -> result.set(Looper.myLooper() == Looper.getMainLooper() ? item : "off main thread");
        // Errors are recorded as "code:msg". For example, a 404 becomes "404:" followed by the
        // message.
        request.errorCallback = (code, msg) -> result.set(code + ":" + msg);
        SimpleHttp.instance.runOnPool(request);
        await(() -> result.get() != null);
    }

    @Test
    public void requestsReachTheBackEndAndAnswersArriveOnTheMainThread() {
        String url = RuntimeEnv.buildUrl("/api/v2/items/7");
        SimpleHttp.PostRequest<Item> post = new SimpleHttp.PostRequest<Item>(url) {};
        post.params.put("name", "sword");
        post.params.put("count", 1);
        send(post);
        assertEquals("sword", ((Item) result.getAndSet(null)).name);

        SimpleHttp.PatchRequest<Item> patch = new SimpleHttp.PatchRequest<Item>(url) {};
        patch.params.put("count", 3);
        send(patch);
        // The patch answer is not checked; clearing result lets the next send wait for its own
        // answer.
        result.set(null);

        send(new SimpleHttp.GetRequest<Item>(url) {});
        Item item = (Item) result.getAndSet(null);
        assertEquals("sword", item.name);
        assertEquals(3, item.count);

        send(new SimpleHttp.DeleteRequest<Item>(url) {});
        result.set(null);
        send(new SimpleHttp.GetRequest<Item>(url) {});
        // After the delete, the GET goes to the error callback with status 404 as the code before
        // the colon.
        assertEquals(404, Integer.parseInt(((String) result.get()).split(":")[0]));
        // The PATCH body carries only the parameter that was set on it, not the full item.
        assertEquals("{\"count\":3}", requests("PATCH", "/api/v2/items/7").get(0).body);
    }

    @Test
    public void httpErrorsAndMalformedBodiesGoToTheErrorCallback() {
        serve("GET", "/api/v1/broken", "{\"errcode\":1812,\"errmsgcn\":\"too old\"}");
        // The body is served with status 500, so the request fails but its JSON body is still
        // read.
        status("GET", "/api/v1/broken", 500);
        AtomicReference<String> global = new AtomicReference<>();
        // The handler is global on the shared SimpleHttp instance. The finally block clears it
        // even when send fails, so other tests are not affected.
        SimpleHttp.instance.globalErrorHandler = body -> {
            global.set(body);
            return true;
        };
        try {
            send(new SimpleHttp.GetRequest<Item>(RuntimeEnv.buildUrl("/api/v1/broken")) {});
        } finally {
            SimpleHttp.instance.globalErrorHandler = null;
        }
        // Code and message come from the body's errcode and errmsgcn fields, not from the HTTP
        // status 500.
        assertEquals("1812:too old", result.getAndSet(null));
        assertTrue(global.get().contains("1812"));

        serve("GET", "/api/v1/garbled", "{\"name\": ");
        send(new SimpleHttp.GetRequest<Item>(RuntimeEnv.buildUrl("/api/v1/garbled")) {});
        // A truncated JSON body cannot be decoded and is reported with code 9003.
        assertTrue(((String) result.get()).startsWith("9003:"));
    }
}
