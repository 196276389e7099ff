package app.webview.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.JsResult;
import android.webkit.WebView;

import app.network.RuntimeEnv;
import f.a.a.a.activity.WebViewActivity2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 portal's page as its script talks to the app: business messages go out as relay chunks
 * ("prefix,count,batch,base64 part") through NCGJsBridge.invoke("sendBusiness", chunk) and come
 * back through NCGJsBridge.onBusiness(chunk). Test classes using it run with
 * {@code @Config(shadows = PortalPage.Scripts.class)}.
 */
public final class PortalPage {
    private static final String ON_BUSINESS = "javascript:window.NCGJsBridge.onBusiness('";

    /** The browser engine keeps every script the app runs in the page, in order. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        final List<String> run = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            run.add(url);
            super.loadUrl(url);
        }
    }

    public final WebViewActivity2 activity;
    public final JsWebView view;
    private int read;
    private final Map<String, List<String>> batches = new HashMap<>();

    public PortalPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra("URL", RuntimeEnv.config.h5Url + "/index.html");
        activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        view = activity.webView.get().jsWebView;
    }

    public static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The page's script hands the app one wire chunk. */
    public void sendsChunk(String chunk) throws Exception {
        String call = new JSONObject().put("method", "sendBusiness").put("param", chunk).put("callback", 0).toString();
        shadowOf(view).getWebChromeClient().onJsAlert(view, "", call, new JsResult(result -> { }));
        ShadowLooper.idleMainLooper();
    }

    /** The page sends a whole message as one chunk. */
    public void sends(JSONObject message) throws Exception {
        sendsChunk("0,1,page," + base64(message.toString()));
    }

    /** The page relays a platform request (a methodId JSON) to the app as message t. */
    public void sendsUniRequest(String request, long t) throws Exception {
        sends(new JSONObject().put("m", "sendUniReq").put("p1", request).put("t", t));
    }

    /** The platform's answer among the messages: what the app's sink sent back, as JSON. */
    public static JSONObject uniAnswer(List<JSONObject> messages) throws Exception {
        for (JSONObject message : messages) {
            if ("onReceiveUniResp".equals(message.optString("m"))) {
                return new JSONObject(message.getString("p1"));
            }
        }
        return null;
    }

    /** The messages the app has handed the page since the last call, chunks joined and decoded. */
    public List<JSONObject> receives() throws Exception {
        ShadowLooper.idleMainLooper();
        List<String> run = ((Scripts) Shadow.extract(view)).run;
        List<JSONObject> messages = new ArrayList<>();
        for (; read < run.size(); read++) {
            String script = run.get(read);
            if (!script.startsWith(ON_BUSINESS)) {
                continue;
            }
            String[] chunk = script.substring(ON_BUSINESS.length(), script.length() - 2).split(",");
            List<String> parts = batches.computeIfAbsent(chunk[2], batch -> new ArrayList<>());
            parts.add(chunk[3]);
            if (parts.size() == Integer.parseInt(chunk[1])) {
                batches.remove(chunk[2]);
                byte[] text = Base64.decode(String.join("", parts), Base64.NO_WRAP);
                messages.add(new JSONObject(new String(text, StandardCharsets.UTF_8)));
            }
        }
        return messages;
    }
}
