package app.webview.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Hands each page event of a JsWebView to every registered listener. A url is blocked,
 * intercepted or overridden when any listener says so. Page scripts reach the app by
 * alert(JSON.stringify({method, param, callback})) through the injected NCGJsBridge.
 */
public final class CompositeWebViewClient {
    public final ArrayList<WebEventListener> delegates = new ArrayList<>();

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (WebEventListener delegate : delegates) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    public void onPageCommitVisible(WebView view, String url) {
        for (WebEventListener delegate : delegates) {
            delegate.onPageCommitVisible(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        for (WebEventListener delegate : delegates) {
            delegate.onPageFinished(view, url);
        }
    }

    public void onReceivedError(WebView view, int code, String msg, String url) {
        for (WebEventListener delegate : delegates) {
            delegate.onReceivedError(view, code, msg, url);
        }
    }

    public boolean shouldBlockUrl(String url) {
        for (WebEventListener delegate : delegates) {
            if (delegate.shouldBlockUrl(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean interceptScheme(String url) {
        for (WebEventListener delegate : delegates) {
            if (delegate.interceptScheme(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (WebEventListener delegate : delegates) {
            if (delegate.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        return false;
    }

    /** Defines window.NCGJsBridge: invoke(method, param, cb) and invokeCallback(id, result). */
    public String getInjectedScript() {
        return "(function(){if(window.NCGJsBridge&&window.NCGJsBridge.invoke)return;"
                + "var cbs={},seq=0;window.NCGJsBridge={"
                + "invoke:function(m,p,cb){var id=0;if(cb){id=++seq;cbs[id]=cb;}"
                + "alert(JSON.stringify({method:m,param:p==null?'':(typeof p==='string'?p:JSON.stringify(p)),callback:id}));},"
                + "invokeCallback:function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);}};"
                + "if(window.onNCGJsBridgeReady)window.onNCGJsBridgeReady();})()";
    }

    /**
     * Passes a JSON command {method, ...} to every listener; returns false for any other text,
     * which the caller shows as a plain alert.
     */
    public boolean dispatchJsonCommand(String message) {
        if (TextUtils.isEmpty(message) || !message.trim().startsWith("{")) {
            return false;
        }
        String method;
        try {
            method = new JSONObject(message).optString("method");
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(method)) {
            return false;
        }
        for (WebEventListener delegate : delegates) {
            delegate.postJsMessage(method, message);
        }
        return true;
    }
}
