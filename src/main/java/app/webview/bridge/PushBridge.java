/*
 * Connects a JsWebView page to the push service in both directions. The page calls push with a
 * JSON string; the call is posted to the view and handled by handlePushAction, which starts or
 * stops the push service, sends a message, shows a system notification, or marks the bridge ready.
 * As an EventListener, onEvent forwards each incoming push message to the page's onPushMessage
 * bridge function, but only after a "handleMsg" action has set pushReady and while the view is
 * attached to a window.
 */
package app.webview.bridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;

import com.netease.android.cloud.push.NotifyActivity;

import app.push2.NotifyHandler;
import app.service.ServiceLocator;
import app.service.api.EventListener;
import app.service.api.PlaybackService;
import app.xlog.NcgLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 事件推送
 */
public final class PushBridge implements EventListener {

    @Nullable
    public JsWebView webView;
    /**
     * Stays false until the page sends the "handleMsg" action; nothing in this class sets it back.
     */
    public boolean pushReady = false;

    @Override
    public void onEvent(Object sender, String data) {
        if (!pushReady) {
            return;
        }
        if (null == webView) {
            return;
        }
        // Events that arrive while the view is detached are dropped, not queued.
        if (!ViewCompat.isAttachedToWindow(webView)) {
            return;
        }
        JsWebView view = webView;
        // The view is held in a local, so the posted task uses the view that passed the checks
        // even if the field changes later.
        view.uiHandler.post(() -> view.callBridge("onPushMessage", data));
    }

    @UiThread
    public final void handlePushAction(@Nullable String msg) {
        // Null or empty input is ignored; malformed JSON is logged and dropped.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        JSONObject json;
        try {
             json = new JSONObject(msg);
        } catch (JSONException e) {
            NcgLog.errorStack(e);
            return;
        }

        // optString gives "" for a missing key, so input such as {"x":1} stops at the empty check
        // below.
        String action = json.optString("action");
        NcgLog.infoFormat("HandlePush", "action %s", action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "start":
                // The "push" PlaybackService is looked up on each call rather than cached.
                ServiceLocator.getNamed("push", PlaybackService.class).start();
                break;
            case "stop":
                ServiceLocator.getNamed("push", PlaybackService.class).stop();
                break;
            case "handleMsg":
                pushReady = true;
                break;
            case "send":
                // Only a non-empty "msg" string is sent; {"action":"send"} alone does nothing.
                String data = json.optString("msg");
                if (!TextUtils.isEmpty(data)) {
                    getPushService().send(data);
                }
                break;
            case "notify":
                // A notification needs a live Activity: a missing view, a non-Activity context or
                // a finishing activity ends the call.
                if (webView == null) {
                    return;
                }
                Context context = webView.getContext();
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }

                String title = json.optString("title", "");
                String body = json.optString("body", "");
                // Either title or body may be empty, but not both.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
                    return;
                }

                NotifyHandler.showMessageNotification(
                        activity,
                        title,
                        body,
                        PendingIntent.getActivity(
                                activity,
                                -1,
                                new Intent(activity, NotifyActivity.class),
                                PendingIntent.FLAG_UPDATE_CURRENT
                        )
                );
                break;
            default:
                break;
        }
    }

    public final PlaybackService getPushService() {
        return ServiceLocator.getNamed("push", PlaybackService.class);
    }

    @JavascriptInterface
    public void push(String msg) {
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the view; with no view the message is dropped, and exceptions are logged so they do not
        // escape the posted task.
        if (null != webView) {
            webView.post(() -> {
                try {
                    handlePushAction(msg);
                } catch (Exception e) {
                    NcgLog.errorStack(e);
                }
            });
        }
    }
}
