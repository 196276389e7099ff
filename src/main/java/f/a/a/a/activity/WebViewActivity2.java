/*
 * Hosts a full-screen NWebView that loads the intent's URL extra or a default H5 address, and
 * passes back presses, pause, resume, destroy and activity results to it. Page URLs naming game
 * pages are intercepted and opened in GameActivity. It registers on the global event bus at the
 * end of a successful onCreate, for login and logout events, and unregisters in onDestroy. webView
 * stays null when the web view could not be built, which is why most handlers check it.
 */
package f.a.a.a.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.gaming.coin2.H5LoginRequest;
import app.session.ui.BaseActivity;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.xlog.NcgLog;
import com.netease.android.cloudgame.gaming.GameActivity;
import app.network.RuntimeEnv;
import app.webview.bridge.JsWebView;

import com.netease.android.cloud.push.data.ResponseCancellationByOtherEndpoint;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.web.NWebView;
import com.netease.xy3dminicg.R;

/**
 * 主页面
 */
@Deprecated
public class WebViewActivity2 extends BaseActivity {

    public NWebView webView;

    @Subscribe("login")
    public void on(H5LoginRequest request) {
        // Requests with an empty userId are ignored. The bridge call is posted to the web view's
        // uiHandler so it runs on that handler's thread.
        if (!request.userId.isEmpty()) {
            JsWebView jsWebView = webView.get().jsWebView;
            jsWebView.uiHandler.post(() -> jsWebView.callBridgeThree("onMessage", "cg_on_h5_login", ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the web view consumes the result, neither the EnhanceManager client nor super sees
        // it.
        if (webView != null && webView.get().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        EnhanceManager.getClient().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            NWebView.Controller controller = webView.get();
            // Back walks the page history first; the activity finishes only when there is nothing
            // to go back to.
            if (controller.jsWebView.canGoBack()) {
                controller.jsWebView.goBack();
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent reaching an instance that is not the task root means the task
        // already exists, so this copy closes instead of stacking on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        try {
            webView = new NWebView(this, null);
        }
        catch (Exception e) {
            TextView tvErr = new TextView(this);
            tvErr.setTextColor(0xffffffff);
            tvErr.setText(getString(R.string.common_app_webview_not_enable, TextUtils.isEmpty(e.getMessage()) ?
                    "Device doesn't support WebView" : e.getMessage()));
            setContentView(tvErr);
            return;
        }
        setContentView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("URL");
        // The default address appends the app version code, e.g. versionCode 120 gives h5Url +
        // "?ver=120". Only this path calls EnhanceManager.setApplication.
        if (TextUtils.isEmpty(url)) {
            EnhanceManager.setApplication(getApplication());
            url = RuntimeEnv.config.h5Url +
                    "?ver=" + CGApp.getAppInfo().versionCode;
        }
        webView.get().loadUrl(url);
        webView.get().urlInterceptor = (url1) -> {
            // A URL containing "run.html" launches GameActivity with "land", while one containing
            // "indexapp.html" passes null. Returning true tells the web view the URL was handled;
            // any other URL returns false.
            boolean isHouduanGame = url1.contains("run.html");
            boolean isH5Game = url1.contains("indexapp.html");
            if (isHouduanGame || isH5Game) {
                GameActivity.launchGame(this, url1, isHouduanGame ? "land" : null);
                return true;
            }
            return false;
        };
        ((ReporterImpl) EnhanceManager.getCallback()).reportBehaviorInternal(ReportLevel.URGENT, "openapp", null);
        ((EventBusImpl) EventBuses.global).register(this);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.lifecycleHelper.destroy();
        }
        webView = null;
        ((EventBusImpl) EventBuses.global).unregister(this);
        super.onDestroy();
    }

    @Subscribe("on logout")
    public void on(ResponseCancellationByOtherEndpoint event) {
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance and delivers
        // this intent to it through onNewIntent. The intent carries no URL extra, so no page is
        // loaded there.
        Intent intent = new Intent(this, WebViewActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (webView != null) {
            String gotoUrl = intent.getStringExtra("URL");
            NcgLog.debugTagged("MainActivity","new intent goto:" + gotoUrl);
            // An intent without a URL extra keeps the current page.
            if (!TextUtils.isEmpty(gotoUrl)) {
                webView.get().loadUrl(gotoUrl);
            }
        }
    }

    @Override
    public void onPause() {
        // Any cookie-sync failure is logged and swallowed, so the web view still pauses and
        // super.onPause still runs.
        try {
            CookieSyncManager.createInstance(WebViewActivity2.this).sync();
        }
        catch (Throwable e) {
            NcgLog.errorStack(e);
        }
        if (webView != null) {
            webView.get().onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.get().onResume();
        }
        super.onResume();
    }

}
