/*
 * A WebView subclass that turns on scripting, storage and zoom settings, sends page events to a
 * CompositeWebViewClient of registered listeners, and calls into the page's window.NCGJsBridge
 * object through javascript: URLs. ChromeClient and ViewClient are set up in the constructor and
 * share this view's fields. loadState makes the hub's injected script run once per navigation,
 * either when progress passes 25 or when the page finishes. pendingLoad holds back the finished
 * callback until content height is positive, and invalidate releases it. Page alerts also serve as
 * a command channel, and file choosing and camera or microphone requests wait on a permission
 * dialog.
 */
package app.webview.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.R;

import app.platform.misc.AuthResult;
import app.service.ServiceLocator;
import app.gaming.keymap.ExtFunctionsKt;
import app.platform.misc.DeviceInfo;
import app.service.api.DialogHandle;
import app.service.api.ResultCallback;
import app.service.api.SecurityService;
import app.ui.dialog.DialogFactory;
import app.xlog.NcgLog;

import java.util.Arrays;
import java.util.Locale;

public final class JsWebView extends WebView {

    /** Tracks whether the delegate script still has to be injected into the current page. */
    public static final class LoadState {
        /**
         * Set back to true by onPageStarted on every navigation. Whichever of onProgressChanged or
         * onPageFinished injects first clears it, so the script runs once per page.
         */
        public boolean injectPending = true;
    }

    public final LoadState loadState = new LoadState();
    /**
     * Holds a finished URL that arrived while the page had no laid-out content, so that invalidate
     * can deliver it later.
     */
    @Nullable public final PendingLoad pendingLoad = new PendingLoad();
    /**
     * Bound to the main looper, so callers on other threads can post bridge calls that must run on
     * the UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Callback from the last onShowFileChooser. When permission is refused or the picker can't
     * start, it is answered with an empty array and cleared.
     */
    public ValueCallback<Uri[]> fileCallback = null;
    public final UrlHolder fileHelper = new UrlHolder();
    /**
     * Posted 500 ms after onResume. onJsAlert recognises the 'resume' message and swallows it, and
     * destroyWebView removes this task so it can't fire on a torn-down view.
     */
    public final Runnable resumeTask = () -> evalJs("alert('resume')");
    // Meizu M2 E on Android 6.0 runs scripts through evaluateJavascript instead of loadUrl
    public final boolean needsLegacyEval = Build.VERSION.SDK_INT == Build.VERSION_CODES.M &&
            "M2 E".equalsIgnoreCase(Build.MODEL) && "M2E".equalsIgnoreCase(Build.DEVICE) &&
            "Meizu".equalsIgnoreCase(Build.MANUFACTURER);

    /**
     * Central point for all page events, URL blocking and the injected script; setDelegate adds
     * listeners to it.
     */
    public CompositeWebViewClient delegateHub = new CompositeWebViewClient();

    public JsWebView(Context context) {
        super(context);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        if (getContext() != null) {
            webSettings.setAppCachePath(getContext().getCacheDir().toString());
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setUserAgentString(DeviceInfo.buildUserAgent(webSettings.getUserAgentString()));
        webSettings.setSupportZoom(false);
        // Both clients are inner classes, so they read and write this view's loadState,
        // pendingLoad and delegateHub directly.
        setWebChromeClient(new ChromeClient());
        setWebViewClient(new ViewClient());
        // Third-party cookies are accepted for this view only, set through the process-wide
        // CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Adds rather than replaces: each call puts another listener into the hub's delegates.
     */
    public final void setDelegate(WebEventListener delegate) {
        delegateHub.delegates.add(delegate);
    }

    public static CompositeWebViewClient delegateHubOf(JsWebView view) {
        return view.delegateHub;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override public final void addJavascriptInterface(@NonNull Object object, @NonNull String name) {
        super.addJavascriptInterface(object, name);
    }

    @Override public final void loadUrl(@NonNull String url) {
        super.loadUrl(url);
    }

    /**
     * Drops the script when the hosting activity is finishing or the view is detached, so calls
     * made during teardown do nothing. Otherwise the script is wrapped as a javascript: URL and
     * run through loadUrl, or through evaluateJavascript when needsLegacyEval is set.
     */
    @UiThread public final void evalJs(String script) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) return;
        if (!ViewCompat.isAttachedToWindow(this)) return;
        final String jsUrl = "javascript:" + script;
        if (needsLegacyEval) {
            super.evaluateJavascript(jsUrl, null);
        } else {
            super.loadUrl(jsUrl);
        }
    }

    public void callBridge(String method, String json) {
        // Builds window.NCGJsBridge.method('payload') with the payload in single quotes. For
        // example, method onMessage with payload it's becomes
        // window.NCGJsBridge.onMessage('it\'s'). A null payload is formatted as the text null
        // inside the quotes.
        evalJs(String.format(Locale.US, "window.NCGJsBridge.%s('%s')", method, escapeJs(json)));
    }

    /**
     * Turns each backslash into two, a quote into backslash-quote, and CR or LF into \r or \n, so
     * the text stays inside one single-quoted JS string literal. Backslashes are handled first;
     * doing them later would double the backslashes just added before quotes.
     */
    private static String escapeJs(String s) {
        if (s == null) return null;
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Uses the same quoting as callBridge for two payloads. MediaDeviceHandler uses it to send
     * onMessage with a state key and a value.
     */
    public void callBridgeThree(String method, String json1, String json2) {
        evalJs(String.format(Locale.US, "window.NCGJsBridge.%s('%s','%s')", method, escapeJs(json1), escapeJs(json2)));
    }

    public void callBridgeFour(String method, String json1, String json2, String json3) {
        evalJs(String.format(Locale.US, "window.NCGJsBridge.%s('%s','%s','%s')",
                method, escapeJs(json1), escapeJs(json2), escapeJs(json3)));
    }

    public void callBridgeLong(String method, long value, String json) {
        // The number is formatted with %d under Locale.US and then quoted, so the page receives it
        // as a string: 42 arrives as '42'.
        evalJs(String.format(Locale.US, "window.NCGJsBridge.%s('%d','%s')", method, value, escapeJs(json)));
    }

    /**
     * Takes focus back and schedules resumeTask, whose alert nudges the page after the view
     * resumes.
     */
    @Override public final void onResume() {
        super.onResume();
        this.requestFocus();
        this.postDelayed(resumeTask, 500);
    }

    /**
     * The order matters. The pending resume alert is cancelled, the page is replaced with
     * about:blank, the view is detached from its parent, and destroy is posted to the main handler
     * so it runs after the current call has returned rather than inside it.
     */
    public final void destroyWebView() {
        removeCallbacks(resumeTask);
        super.loadUrl("about:blank");
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        removeAllViewsInLayout();
        CGApp.getMainHandler().post(this::destroy);
    }

    @Override public final void destroy() {
        super.destroy();
    }

    /**
     * Each redraw request checks for a held-back finished event. Once content height is positive,
     * it delivers onPageFinished with the stored URL to the hub once and resets the holder.
     * Example: onPageFinished at height 0 stores the URL, and the next invalidate at height 800
     * dispatches it.
     */
    @Override public final void invalidate() {
        super.invalidate();
        PendingLoad pending = pendingLoad;
        if (pending != null && pending.pending && JsWebView.this.getContentHeight() > 0) {
            JsWebView.this.delegateHub.onPageFinished(JsWebView.this, pending.pendingUrl);
            pending.pending = false;
            pending.pendingUrl = "";
        }
    }

    public final class ChromeClient extends WebChromeClient {
        /**
         * The page title is passed to the hub through onPageCommitVisible.
         */
        @Override public void onReceivedTitle(WebView view, String title) {
            JsWebView.this.delegateHub.onPageCommitVisible(view, title);
        }

        @Override public void onProgressChanged(WebView view, int newProgress) {
            if (view == null) return;

            LoadState state = loadState;
            boolean injectNeeded = false;
            final int INJECT_AFTER_LEVEL = 25;
            // Injects as soon as progress passes 25 instead of waiting for page finish. At 10
            // nothing happens; at 30 the flag is cleared and the script runs, and onPageFinished
            // then finds the flag cleared and skips injection.
            if (newProgress > INJECT_AFTER_LEVEL && state.injectPending) {
                state.injectPending = false;
                injectNeeded = true;
            }
            if (injectNeeded) {
                JsWebView.this.evalJs(JsWebView.this.delegateHub.getInjectedScript());
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override public boolean onJsAlert(WebView view, String url, final String message,
                                           JsResult result) {
            // Confirming first releases the page's alert at once, so it never waits on a native
            // dialog; returning true stops WebView from showing its own dialog.
            result.confirm();
            // "resume" alerts are only used to wake up the page after onResume
            if ("resume".equals(message)) return true;
            // Any other alert text is treated as a JSON command for the hub and posted to the
            // view's queue. Text the hub doesn't handle is shown as a toast.
            JsWebView.this.post(() -> {
                if (!JsWebView.delegateHubOf(JsWebView.this).dispatchJsonCommand(message)) {
                    ExtFunctionsKt.showToastText(message);
                }
            });
            return true;
        }

        @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            NcgLog.infoObjects("WebViewEx", "H5", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
            // Returning true marks the message as handled once it has been logged with its source
            // and line.
            return true;
        }

        @RequiresApi(api = 21)
        @Override public void onPermissionRequest(final PermissionRequest request) {
            if (getContext() instanceof Activity) {
                // The page gets the camera or microphone only after the user allows it here.
                final Activity activity = (Activity) getContext();
                // Only video capture selects the camera texts. Any other request, including audio
                // alone, uses the microphone texts, and allowing grants every requested resource.
                final boolean camera = Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
                activity.runOnUiThread(() -> {
                    Dialog dialog = DialogFactory.createPermissionDialog(activity,
                            camera ? R.string.common_permission_camera_title : R.string.common_permission_audio_title,
                            camera ? R.string.common_permission_camera_request_tip : R.string.common_permission_audio_request_tip,
                            v -> request.grant(request.getResources()), v -> request.deny());
                    // Closing it with back or a touch outside refuses the page too.
                    dialog.setOnCancelListener(d -> request.deny());
                    dialog.show();
                });
            }
        }

        @Override public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
            // Kept in a field because the answer comes later, from onImagePermission or the
            // picker.
            fileCallback = filePathCallback;

            // Asks for storage read access. The first lambda shows a rationale dialog whose
            // buttons accept or reject the request, and the second passes the outcome to
            // onImagePermission.
            ServiceLocator.getService(SecurityService.class)
                    .requestAuth("android.permission.READ_EXTERNAL_STORAGE", (ResultCallback<AuthResult>) result -> {
                                final Activity context = (Activity) JsWebView.this.getContext();
                                DialogFactory.createStorageDialog(context,
                                        R.string.common_permission_read_storage_title,
                                        R.string.common_permission_read_storage_request_tip,
                                        o -> result.accept(true), o2 -> result.reject(null)).show();
                            }, permission -> this.onImagePermission(permission),
                            ExtFunctionsKt.findActivity(webView));
            // Returning true tells WebView that this class has taken the callback and will answer
            // it.
            return true;
        }

        /**
         * When permission is refused or the image picker can't be started, the page gets an empty
         * Uri array so its file input is released, and the stored callback is cleared.
         */
        public void onImagePermission(DialogHandle result) {
            if (!result.isEnabled()) {
                ExtFunctionsKt.showToastRes(R.string.common_read_image_no_permission);
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(new Uri[0]);
                }
                fileCallback = null;
                return;
            }
            try {
                // Opens the system image picker over external-storage images; the result goes back
                // to the activity.
                Intent chooserIntent = new Intent(Intent.ACTION_PICK, null);
                final Activity context = (Activity) JsWebView.this.getContext();
                chooserIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                context.startActivityForResult(chooserIntent, 10000);
            } catch (Exception e) {
                NcgLog.errorStack(e);
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(new Uri[0]);
                }
                fileCallback = null;
            }
        }

    }

    public final class ViewClient extends WebViewClient {
        @Override public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every navigation turns injection back on for the new page.
            loadState.injectPending = true;
            // A URL that the hub blocks is stopped and handed to an external app, and the
            // delegates don't receive onPageStarted for it.
            if (delegateHub.shouldBlockUrl(url)) {
                view.stopLoading();
                openExternal(url);
                return;
            }
            delegateHub.onPageStarted(view, url, favicon);
        }

        @Override public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PendingLoad pending = pendingLoad;
            if (pending != null) {
                // Delay the finished callback until the page has laid out some content
                if (JsWebView.this.getContentHeight() > 0) {
                    JsWebView.this.delegateHub.onPageFinished(JsWebView.this, url);
                    pending.pending = false;
                } else {
                    pending.pending = true;
                    pending.pendingUrl = url;
                }
            }

            LoadState state = loadState;
            // Injects here only if onProgressChanged has not already done so for this page.
            boolean injectNeeded = state.injectPending;
            if (injectNeeded) state.injectPending = false;
            if (injectNeeded) {
                JsWebView.this.evalJs(JsWebView.this.delegateHub.getInjectedScript());
            }
        }

        /**
         * Starts an ACTION_VIEW intent only from a live Activity context and only for a non-empty
         * URL. If no app can handle it, the exception is printed and nothing else happens.
         */
        public final void openExternal(String url) {
            if (JsWebView.this.getContext() instanceof Activity) {
                Activity activity = (Activity) JsWebView.this.getContext();
                if (!TextUtils.isEmpty(url) && activity != null && !activity.isFinishing()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Before API 23 the code and description stay -1 and empty; from API 23 on, the
         * description CharSequence is converted with String.valueOf.
         */
        @Override public final void onReceivedError(WebView view, WebResourceRequest request,
                                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            String failedUrl = request.getUrl().toString();
            int errorCode = -1;
            String errorDescription = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorCode = error.getErrorCode();
                errorDescription = String.valueOf(error.getDescription());
            }
            JsWebView.this.delegateHub.onReceivedError(view, errorCode, errorDescription, failedUrl);
        }

        /**
         * Older form of the callback; both overloads end in the same hub method.
         */
        @Override public final void onReceivedError(WebView view, int errorCode, String description,
                                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            JsWebView.this.delegateHub.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * URLs are checked in this order. The two payment-app schemes and sms: are started as
         * external intents and return true even when starting fails, so WebView never loads them
         * itself. Next, URLs the hub blocks open externally, then the hub's scheme interception
         * runs, then the hub's own override, and last the default, which lets WebView load the
         * URL. With no context, the URL loads normally.
         */
        @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = view.getContext();
            if (context == null) return false;
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    NcgLog.errorStack(e);
                    ExtFunctionsKt.showToastRes(R.string.common_please_install_wechat);
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startApp?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    NcgLog.errorStack(e);
                    ExtFunctionsKt.showToastRes(R.string.common_please_install_alipay);
                }
                return true;
            } else if (url.startsWith("sms:")) {
                try {
                    // ACTION_SENDTO with the sms: URI hands the address to a messaging app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    NcgLog.errorStack(e);
                }
                return true;
            }
            if (JsWebView.this.delegateHub.shouldBlockUrl(url)) {
                openExternal(url);
                return true;
            }
            if (JsWebView.this.delegateHub.interceptScheme(url)) return true;
            return JsWebView.this.delegateHub.shouldOverrideUrlLoading(view, url) ||
                    super.shouldOverrideUrlLoading(view, url);
        }

        @Override public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Always re-sends POST data without asking the user.
            resend.sendToTarget();
        }

        @Override public final void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                       SslError error) {
            NcgLog.errorTagged("WebViewUtils", "ssl error: " + error);
            // Any certificate error cancels the load, and the error is only logged.
            handler.cancel();
        }
    }

    /**
     * Shared by onPageFinished and invalidate; pending is true only while pendingUrl is waiting
     * for content.
     */
    public class PendingLoad {
        public boolean pending = false;
        public String pendingUrl = "";
    }
}
