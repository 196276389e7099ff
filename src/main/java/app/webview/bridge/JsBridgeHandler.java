/*
 * Dispatches asynchronous calls from a page in a JsWebView to native handlers and answers each
 * call through the page's JS callback. invokeAsync switches on the method name. It hands off to a
 * helper for login info, page login, notification settings, auth token or business messages, and
 * answers the simpler methods inline. Every reply goes through sendCallback, which posts to the
 * web view's UI handler and drops the reply when the view is detached or the callback id is 0.
 * Unknown methods and thrown exceptions both reply with an empty string, so a failed or unknown
 * call still gets an answer.
 */
package app.webview.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ViewCompat;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.R;

import app.game.netstats.PictureInPictureHelper;
import app.gaming.coin2.H5LoginRequest;
import app.gaming.keymap.ExtFunctionsKt;
import app.network.RuntimeEnv;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.PlaybackService;
import app.session.SessionManager;
import app.util.UrlBuilder;
import app.xlog.NcgLog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import org.json.JSONObject;

public final class JsBridgeHandler {
    /**
     * The page's web view: whether it is attached gates every reply, and its uiHandler runs each
     * reply.
     */
    public final JsWebView webView;

    public final String tag;

    /** The page's bridge to the platform's business messages, made on the page's first one. */
    public BusinessHandler businessHandler;

    public JsBridgeHandler(JsWebView jsWebView) {
        this.webView = jsWebView;
        this.tag = "HandleInvokeAsync";
    }

    /* Posts the result to the page's JS callback on the web view's UI handler. */
    public final void sendCallback(long j, String str) {
        NcgLog.debugTagged(this.tag, "doCallback callback " + j + ", result " + str);
        // A zero callback id means the page wants no answer, and a detached view has no page to
        // call, so in both cases the reply is dropped rather than queued.
        if (ViewCompat.isAttachedToWindow(this.webView) && j != 0) {
            JsWebView webView = this.webView;
            // Posting defers the JS call to the handler's thread, so sendCallback can be called
            // from any thread.
            webView.uiHandler.post(() -> webView.callBridgeLong("invokeCallback", j, str));
        }
    }

    /**
     * Replies with the current session as JSON. When logged in, it sends uid, encrypt, token and
     * debug, with encrypt read from the session prefs defaulting to empty and debug defaulting to
     * false. Otherwise it sends only an empty uid, e.g. {"uid":""}.
     */
    public final void sendLoginInfo(long callback) {
        try {
            NcgLog.debugTagged(this.tag, "handleGetLoginInfo");
            JSONObject loginInfo = new JSONObject();
            if (SessionManager.getInstance().isLoggedIn()) {
                loginInfo.put("uid", SessionManager.getInstance().getUid());
                loginInfo.put("encrypt", SessionManager.getInstance().prefs.getString("Full_Encrypt", ""));
                SessionManager instance = SessionManager.getInstance();
                loginInfo.put("token", instance.getToken());
                Boolean debug = SessionManager.getInstance().prefs.getBoolean("IS_DEBUG", false);
                loginInfo.put("debug", debug.booleanValue());
            } else {
                loginInfo.put("uid", "");
            }
            String loginStr = loginInfo.toString();
            sendCallback(callback, loginStr);
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException; it is rethrown unchecked, so
            // invokeAsync's catch still logs it and replies with an empty string.
            throw sneakyThrow(th);
        }
    }

    /**
     * Saves a session handed over by the page; uid, token and encrypt must all be present and
     * non-empty. The reply is always an empty string, whether the session was saved, a field was
     * missing, the param was empty or the JSON failed to parse.
     */
    public final void handleH5Login(String param, long callback) {
        UrlBuilder.logConcat("handleH5Login", this.tag);
        if (param != null && param.length() != 0) {
            try {
                JSONObject jSONObject = new JSONObject(param);
                String uid = jSONObject.optString("uid");
                String token = jSONObject.optString("token");
                String encrypt = jSONObject.optString("encrypt");
                if (uid == null || uid.length() == 0
                        || token == null || token.length() == 0
                        || encrypt == null || encrypt.length() == 0) {
                    sendCallback(callback, "");
                    return;
                }
                SessionManager instance = SessionManager.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("UID", uid);
                bundle.putString("TOKEN", token);
                bundle.putString("Full_Encrypt", encrypt);
                // debug falls back to false when the page leaves it out, and the API URL comes
                // from the runtime config rather than from the page.
                bundle.putBoolean("IS_DEBUG", jSONObject.optBoolean("debug"));
                bundle.putString("URL", RuntimeEnv.config.apiUrl);
                // saveSession runs before the bus post and clearSession, so H5LoginRequest
                // listeners are notified only after the new session has been stored.
                instance.saveSession(bundle);
                ((EventBusImpl) EventBuses.global).post(new H5LoginRequest(uid));
                ServiceLocator.get(AccountService.class).clearSession();
            } catch (Exception e) {
                NcgLog.errorWithStack(this.tag, e);
            }
        }
        sendCallback(callback, "");
    }

    /**
     * Entry point for one page call: method picks the branch, param is the raw JSON text that some
     * branches parse, and callback is the page's id that sendCallback echoes back.
     */
    public final void invokeAsync(String method, String param, long callback) {
        NcgLog.infoTagged(this.tag, "invoke async, method:" + method + ", callback:" + callback);
        try {
            switch (method) {
                case "enterPip":
                    sendCallback(callback, String.valueOf(PictureInPictureHelper.tryEnterPip(this.webView, null)));
                    return;
                case "getLoginInfo":
                    sendLoginInfo(callback);
                    return;
                case "h5Logout":
                    NcgLog.infoTagged(this.tag, "handleH5Logout");
                    ServiceLocator.get(AccountService.class).logout();
                    sendCallback(callback, "");
                    return;
                case "h5Login":
                    handleH5Login(param, callback);
                    return;
                case "inviteJoinActivity": {
                    // Replies with an empty JSON object, "{}".
                    String callbackMsg = new JSONObject().toString();
                    sendCallback(callback, callbackMsg);
                    return;
                }
                case "getAbility": {
                    // Replies with the fileHelper URLs joined by commas, e.g. [a, b] gives "a,b"
                    // and an empty list gives "".
                    UrlHolder urlHolder = this.webView.fileHelper;
                    String join = TextUtils.join(",", urlHolder.urls);
                    sendCallback(callback, join);
                    return;
                }
                case "modifyNotify":
                    handleModifyNotify(param, callback);
                    return;
                case "getAuthToken":
                    // The reply is left to AuthTokenCallback, which gets this handler and the
                    // callback id for when queryUid answers.
                    ServiceLocator.get(AccountService.class).queryUid(new AuthTokenCallback(this, callback));
                    return;
                case "isSupportPip":
                    sendCallback(callback, String.valueOf(PictureInPictureHelper.isPipAvailable(this.webView)));
                    return;
                case "isEnableNotify":
                    handleIsEnableNotify(callback);
                    return;
                case "sendBusiness":
                    if (businessHandler == null) {
                        businessHandler = new BusinessHandler(this.webView);
                    }
                    businessHandler.sendBusiness(param);
                    // The reply is sent right after the message is handed on, without waiting for
                    // any answer from the business handler.
                    sendCallback(callback, "");
                    return;
                default:
                    break;
            }
            // Reached only for unknown method names, which get an empty reply.
            sendCallback(callback, "");
        } catch (Exception e4) {
            // Any exception from a handler, including JSON errors rethrown by sendLoginInfo, is
            // logged and answered with an empty string.
            NcgLog.errorWithStack(this.tag, e4);
            sendCallback(callback, "");
        }
    }

    /**
     * Turns the enhanced notification setting on or off from the page's isOpen flag. An empty
     * param means on. A param that is not valid JSON replies "false" and changes nothing. Valid
     * JSON without isOpen means off, because optBoolean defaults to false.
     */
    public final void handleModifyNotify(String param, long callback) {
        NcgLog.debugTagged(this.tag, "handleModifyNotify");
        boolean z = true;
        if (param != null && param.length() != 0) {
            try {
                z = new JSONObject(param).optBoolean("isOpen");
            } catch (Exception e) {
                sendCallback(callback, "false");
                NcgLog.errorTagged(this.tag, "handleModifyNotify param error");
                return;
            }
        }
        SharedPreferences mSharedPreferences = CGApp.getApplication().getSharedPreferences("enhance_notify", Context.MODE_PRIVATE);
        // Off: stores sien=false in the enhance_notify prefs, calls setMuted(false) on the push
        // PlaybackService and replies "false".
        if (!z) {
            mSharedPreferences.edit().putBoolean("sien", false).apply();
            ServiceLocator.getNamed("push", PlaybackService.class).setMuted(false);
            sendCallback(callback, "false");
            return;
        }
        Context application = CGApp.getApplication();
        String stringRes = ExtFunctionsKt.getStringRes(R.string.gaming_open_notification_tips);
        // Packages whose name contains ".tv" never open PushActivity. On other packages it starts
        // only while notifications are disabled, carrying action code 2 and the tip text. Either
        // way the setting is then stored as on and "true" is replied.
        if (!application.getPackageName().contains(".tv")) {
            if (!NotificationManagerCompat.from(application.getApplicationContext()).areNotificationsEnabled()) {
                application.startActivity(new Intent(application, PushActivity.class).addFlags(335544320).putExtra("Action_Code", 2).putExtra("Action_Json_Data", stringRes));
            }
        }
        mSharedPreferences.edit().putBoolean("sien", true).apply();
        ServiceLocator.getNamed("push", PlaybackService.class).setMuted(true);
        sendCallback(callback, "true");
    }

    /**
     * Replies "false" while the app's notifications are disabled; otherwise it replies with the
     * text form of the push PlaybackService's isPlaying, e.g. "true".
     */
    public final void handleIsEnableNotify(long callback) {
        NcgLog.debugTagged(this.tag, "handleIsEnableNotify");
        sendCallback(callback, NotificationManagerCompat.from(CGApp.getApplication()).areNotificationsEnabled()
                ? String.valueOf(ServiceLocator.getNamed("push", PlaybackService.class).isPlaying()) : "false");
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
