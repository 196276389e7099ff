/*
 * Wraps a JsWebView in a FrameLayout. The constructor builds a Controller and then adds its web
 * view at full size. The Controller owns the web view, the JsBridgeHandler for page calls, a
 * PushBridge and a main-thread Handler. onAttachedToWindow registers the PushBridge as a sink of
 * the push service and onDetachedFromWindow removes it, so pushes reach the page only while the
 * view is attached. Hosts forward onResume, onPause and destroy to the Controller, and activity
 * results to handleActivityResult.
 */
package com.netease.android.cloudgame.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.enhance.share.ShareStruct;

import org.json.JSONObject;

import app.webview.bridge.EmptyWebClient;
import app.webview.bridge.JsBridgeHandler;
import app.webview.bridge.JsWebView;
import app.webview.bridge.LocationHelper;
import app.webview.bridge.NWebClient;
import app.webview.bridge.PageInterceptor;
import app.webview.bridge.PushBridge;
import app.webview.bridge.RtcCallbackBridge;
import app.xlog.NcgLog;

/**
 * Web container: a JsWebView filling this frame, driven through its Controller (get()). Page
 * scripts call the app through window.NCGJsBridge.invoke(method, param, callback), which the
 * controller hands to a JsBridgeHandler, and reach the push connection through window.NCGPush
 * (a PushBridge, the push service's sink while this view is attached).
 */
public class NWebView extends FrameLayout {

    /** Request code of the file chooser's image pick. */
    public static final int REQUEST_PICK_FILE = 10000;

    /**
     * Created in the constructor; get() returns this same instance.
     */
    public final Controller lifecycleHelper;

    @Nullable
    public PageInterceptor pageInterceptor;

    public NWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lifecycleHelper = new Controller(this);
        addView(lifecycleHelper.jsWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final Controller get() {
        return lifecycleHelper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycleHelper.pushBridge.getPushService().addSink(lifecycleHelper.pushBridge);
    }

    @Override
    protected void onDetachedFromWindow() {
        lifecycleHelper.pushBridge.getPushService().removeSink(lifecycleHelper.pushBridge);
        super.onDetachedFromWindow();
    }

    public interface WebCallback {
        void onShareResult(Activity activity, ShareStruct.ShareResult result);
    }

    public interface ExitCallback {
        void onExit();
    }

    public interface PageListener {
        void onStart();
    }

    public interface SchemeHandler {
        boolean handle(String url);
    }

    public interface UrlInterceptor {
        boolean intercept(String url);
    }

    /** Something that loads a url and remembers the last one it was asked for. */
    public abstract static class PageLoader {
        /**
         * Starts empty rather than null, so it can be read before any load.
         */
        public String url = "";

        public abstract void loadUrl(String url);
    }

    public static final class Controller extends PageLoader {
        public final NWebView outer;
        public final JsWebView jsWebView;
        public final JsBridgeHandler bridgeHandler;
        public final PushBridge pushBridge = new PushBridge();
        public final Handler handler = new Handler(Looper.getMainLooper());
        /** 0 idle, 1 loading, 2 failed, 3 loaded. */
        public int state;
        public String currentUrl = "";
        @Nullable public PageListener pageListener;
        @Nullable public SchemeHandler schemeHandler;
        /** Asked first for every url the page navigates to; true keeps the page from loading it. */
        @Nullable public UrlInterceptor urlInterceptor;
        @Nullable public RtcCallbackBridge rtcCallbackBridge;
        @Nullable public Object gamepadBridge;
        @Nullable public LocationHelper locationHelper;

        public Controller(NWebView outer) {
            this.outer = outer;
            jsWebView = new JsWebView(outer.getContext());
            bridgeHandler = new JsBridgeHandler(jsWebView);
            // The bridge is given the web view before it is exposed to page scripts.
            pushBridge.webView = jsWebView;
            jsWebView.addJavascriptInterface(pushBridge, "NCGPush");
            jsWebView.setDelegate(new EmptyWebClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returns true only when an interceptor is set and claims the url; without
                    // one, every navigation loads normally.
                    return urlInterceptor != null && urlInterceptor.intercept(url);
                }
            });
            jsWebView.setDelegate(new NWebClient(this, outer));
        }

        /**
         * Static setter that records the load state, using the codes listed on the field.
         */
        public static void setState(Controller controller, int state) {
            controller.state = state;
        }

        /** Runs a page's bridge call {method, param, callback}. */
        public static void dispatchMessage(Controller controller, String method, String json) {
            try {
                // Parses the bridge message. By JSONObject's opt rules, a missing "param" becomes
                // an empty string and a missing "callback" becomes 0. Malformed JSON is logged and
                // dropped, so the page gets no callback.
                JSONObject message = new JSONObject(json);
                controller.bridgeHandler.invokeAsync(method, message.optString("param"), message.optLong("callback"));
            } catch (Exception e) {
                NcgLog.errorWithStack("NWebView", e);
            }
        }

        /**
         * Runs the task at once on the calling thread; nothing is queued or posted.
         */
        public void execute(Runnable task) {
            task.run();
        }

        /** Readies the page to show over other views. */
        public void setup() {
            // A transparent background lets views behind the web view show through wherever the
            // page draws nothing.
            jsWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void loadUrl(String url) {
            // Both fields take the url before the load starts.
            this.url = url;
            currentUrl = url;
            jsWebView.loadUrl(url);
        }

        public boolean handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // Results with other request codes are left to the caller, which false signals.
            if (requestCode != REQUEST_PICK_FILE) {
                return false;
            }
            // Only a pending file chooser gets an answer; without one, the result is still claimed
            // as handled.
            if (jsWebView.fileCallback != null) {
                Uri uri = data == null ? null : data.getData();
                // A cancelled pick or missing data gives an empty array instead of one Uri. The
                // callback is then cleared, so a second result cannot answer it again.
                jsWebView.fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && uri != null ? new Uri[]{uri} : new Uri[0]);
                jsWebView.fileCallback = null;
            }
            return true;
        }

        public void onResume() {
            jsWebView.onResume();
        }

        public void onPause() {
            jsWebView.onPause();
        }

        public void destroy() {
            // Pending handler work is removed before the web view is torn down, so none of it runs
            // against a destroyed view.
            handler.removeCallbacksAndMessages(null);
            jsWebView.destroyWebView();
        }
    }
}
