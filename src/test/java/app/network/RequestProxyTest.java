/*
 * Checks that two identical cached micro-config calls through SimpleHttp's API give equal answers
 * while the back end receives only one GET naming the game in its query.
 */
package app.network;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.android.zennorio.network.SimpleHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestProxyTest {
    @Test
    public void cachedApiCallsShareOneRequest() {
        serve("GET", "/api/v1/micro_configs", "{\"free_model\":\"true\"}");
        List<Object> answers = new ArrayList<>();
        SimpleHttp.SuccessCallback<Map<String, String>> success = answers::add;
        // The error callback adds its code to the same list, so the size waits also pass on
        // errors; the equality and free_model asserts tell the cases apart.
        SimpleHttp.ErrorCallback error = (code, msg) -> answers.add(code);

        SimpleHttp.getApi().getMicroConfigsCached(Map.class, "proxy-game", "ch", success, error);
        await(() -> answers.size() == 1);
        SimpleHttp.getApi().getMicroConfigsCached(Map.class, "proxy-game", "ch", success, error);
        await(() -> answers.size() == 2);

        assertEquals(answers.get(0), answers.get(1));
        assertEquals("true", ((Map<?, ?>) answers.get(1)).get("free_model"));
        // Counting only requests whose query holds this game's id ignores calls other tests sent
        // to the shared back end.
        long sent = requests("GET", "/api/v1/micro_configs").stream().filter(r -> r.query.contains("proxy-game")).count();
        assertEquals(1, sent);
    }
}
