/*
 * Runs a game session: a WebRTC video renderer fills the screen, and a transparent web page sits
 * on top of it as the controls. launchGame first asks the server for the current user, then either
 * starts MobileActivity or opens this activity in its landscape or portrait subclass. onCreate
 * builds the view tree, creates the WebRtcClient, joins it to the page through RtcCallbackBridge,
 * and loads the page through onNewIntent. The lifecycle methods pass resume, pause, audio focus,
 * keyboard and orientation changes on to the client and the page, and onDestroy tears both down.
 */
package com.netease.android.cloudgame.gaming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.LifecycleOwner;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.web.NWebView;

import app.game.netstats.GameRuntime;
import app.game.netstats.PictureInPictureHelper;
import app.gaming.launch.GameActivityStarter;
import app.platform.misc.CpuIgnoreHelper;
import app.cloud.game.core.bridge.GamepadBridge;
import app.webview.bridge.LocationHelper;
import app.webview.bridge.RtcCallbackBridge;
import app.webview.bridge.RotationListener;
import app.webview.bridge.RotationPadding;
import app.webview.bridge.JsWebView;
import app.session.ui.BaseActivity;
import app.common.util.KeyboardUtils;
import app.core2.EnhanceManager;
import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.rtc.WebRtcClient;

import org.webrtc.SurfaceViewRenderer;

import app.gaming.keymap.ExtFunctionsKt;

import java.util.Locale;

/**
 * 用途：游戏页面
 */
public class GameActivity extends BaseActivity implements KeyboardUtils.KeyboardVisibilityListener,
        GameRuntime.PlayerProvider,
        LifecycleOwner {

    public @Nullable WebRtcClient gameController;
    public @Nullable NWebView webView;

    /**
     * Holds the url last handed to the page; onNewIntent compares new urls against it to decide
     * whether to reload.
     */
    public String currentUrl = null;
    /**
     * Holds the widest right edge the web view has had. The layout listener uses it to detect the
     * view becoming narrower.
     */
    public int maxWidth = 0;

    public RotationPadding orientationHelper;

    /**
     * The value -1 matches no Configuration orientation, so the first configuration change always
     * applies a rotation.
     */
    public int lastOrientation = -1;

    /**
     * 启动游戏
     * @param test      测试地址
     * @param orientation land 为横屏，否则竖屏
     */
    public static void launchGame(final Activity context,
                                  final String test,
                                  final String orientation) {
        SimpleHttp.GetRequest<UserInfoResponse> call = new SimpleHttp.GetRequest<UserInfoResponse>(RuntimeEnv.buildUrl("/api/v2/users/@me")) {
        };
        // A valid RuntimeRequest in the user info goes to MobileActivity. Otherwise, including a
        // null request, the test url opens here. Request failures go to GameActivityStarter with
        // the same three arguments.
        call.successCallback = (SimpleHttp.SuccessCallback<UserInfoResponse>) response -> {
            RuntimeRequest request = RuntimeRequest.get(response);
            if (request != null && request.isValid()) {
                MobileActivity.start(context, request);
            } else {
                startGame(context, test, orientation);
            }
        };
        call.errorCallback = new GameActivityStarter(context, test, orientation);
        SimpleHttp.instance.runOnPool(call);
    }

    public static void startGame(Activity context, String url, String orientation) {
        // Only "land", in any letter case, picks the landscape subclass; null or any other value
        // gives portrait.
        Intent intent = new Intent(context,
                "land".equalsIgnoreCase(orientation) ? LandscapeGameActivity.class : PortraitGameActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ExtFunctionsKt.hideSystemUi(this);
        // From API 28, content is kept out of the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(attrs);
        }
        int id = R.id.video_view;
        ConstraintLayout layout = new ConstraintLayout(this);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SurfaceViewRenderer renderer = new SurfaceViewRenderer(this);
        renderer.setId(id);
        // A width and height of 0 mean match-constraints, so the four connections below stretch
        // the renderer over the whole layout.
        layout.addView(renderer, new ConstraintLayout.LayoutParams(0, 0));
        // 音视频填充整个屏幕
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.applyTo(layout);

        //游戏页面控制器
        webView = new NWebView(this, null);
        // Added after the renderer, so the page draws above the video and gets touch events first.
        webView.setId(R.id.web_view);
        layout.addView(webView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        // 联想notch屏幕处理
        if (!isFinishing() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) && "lenovo".equalsIgnoreCase(Build.BRAND)) {
            Resources resources = getResources();
            int hasNotch = resources.getIdentifier("config_screen_has_notch", "bool", "android");
            int notchHeight = resources.getIdentifier("notch_h", "integer", "android");
            if (hasNotch != 0 && notchHeight != 0 && resources.getBoolean(hasNotch) && resources.getInteger(notchHeight) > 0) {
                // The notch height becomes the helper's padding, applied once now. The listener is
                // enabled only when orientation can be detected, and onDestroy disables it and
                // clears the references.
                orientationHelper = new RotationPadding();
                orientationHelper.padding = resources.getInteger(notchHeight);
                orientationHelper.activity = this;
                orientationHelper.hostView = findViewById(R.id.game_layout);
                orientationHelper.rotationListener = new RotationListener(orientationHelper, this, SensorManager.SENSOR_DELAY_NORMAL);
                if (orientationHelper.rotationListener.canDetectOrientation()) { orientationHelper.rotationListener.enable(); }
                orientationHelper.applyPadding();
            }
        }

        gameController = new WebRtcClient();
        gameController.init(this, renderer);

        // 将 webView 与 WebRtcClient 绑定
        NWebView.Controller controller = webView.get();
        // The bridge holds both the page's JsWebView and the client, and the client reports its
        // state changes to the bridge. A bridge is created only if the controller has none.
        WebRtcClient buffer = gameController;
        if (controller.rtcCallbackBridge == null) {
            controller.rtcCallbackBridge = new RtcCallbackBridge();
        }
        RtcCallbackBridge bridge = controller.rtcCallbackBridge;
        JsWebView jsWebView = controller.jsWebView;
        bridge.webView = jsWebView;
        bridge.rtcController = buffer;
        buffer.stateListener = bridge; //添加状态监听
        jsWebView.fileHelper.urls.add("rtc");

        // WebView透明
        NWebView.Controller controller1 = webView.get();
        // A transparent background lets the video under the web view show through. The gamepad
        // bridge is exposed to page script as NCGGamepad.
        controller1.jsWebView.setBackgroundColor(Color.TRANSPARENT);
        controller1.jsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        controller1.gamepadBridge = new GamepadBridge(controller1.jsWebView);
        controller1.locationHelper = new LocationHelper();
        controller1.jsWebView.addJavascriptInterface(controller1.gamepadBridge, "NCGGamepad");

        // 加载页面
        onNewIntent(getIntent());

        // The right operand is read before maxWidth is reassigned, so the test compares against
        // the old maximum. For example, right edges of 2340 and then 2200 trigger a post that
        // hides the system UI again.
        if (webView != null) {
            webView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (right < (maxWidth = Math.max(maxWidth, right))) {
                    if (v != null) {
                        v.post(() -> {
                            ExtFunctionsKt.hideSystemUi(GameActivity.this);
                        });
                    }
                }
            });
        }

        //画中画模式处理
        pipHelper = new PictureInPictureHelper();

        getWindow().getDecorView().postDelayed(() -> {
            ExtFunctionsKt.hideSystemUiActivity(this);
        }, 300L);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (webView == null) {
            return;
        }

        String url = intent.getStringExtra("URL");
        //未指定地址时加载默认游戏页面
        if (TextUtils.isEmpty(url)) {
            EnhanceManager.getUpgradeState();
            url = RuntimeEnv.config.h5Url;
        }
        // With a page already loaded, the same url is skipped only if there is no client, or the
        // client is connected and has the remote offer; otherwise the same url reloads. A
        // different url first sets the aspect ratio from the view size, so 2340x1080 gives
        // "2340:1080". Locale.ENGLISH keeps the digits ASCII.
        if (!TextUtils.isEmpty(currentUrl)) {
            if ((gameController == null || (gameController.connected && gameController.remoteOfferReceived)) &&
                    currentUrl.equals(url)) {
                return;
            } else if (!currentUrl.equals(url) && gameController != null && webView.getWidth() != 0 && webView.getHeight() != 0) {
                gameController.setAspectRatio(
                        String.format(Locale.ENGLISH, "%d:%d", webView.getWidth(), webView.getHeight()));
            }
        }
        currentUrl = url;
        webView.get().loadUrl(currentUrl);
        if (url != null) {
            // A code query parameter, if present, goes to CpuIgnoreHelper. A parse failure is only
            // logged, since the page is already loading.
            try {
                String code = Uri.parse(url).getQueryParameter("code");
                if (code != null) {
                    CpuIgnoreHelper.checkP1080Ignore(this, code);
                }
            } catch (Exception e) {
                NcgLog.errorStack(e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册键盘状态监听器
        KeyboardUtils.addEventListener(this, this);
        if (gameController != null) {
            gameController.updateAudioFocus(false);
        }
        if (webView != null) {
            webView.get().onResume();
        }
        ExtFunctionsKt.hideSystemUi(this);
    }

    @Override
    public void onPause() {
        // In picture-in-picture the activity is paused but still visible. The client keeps its
        // audio focus state and the page keeps running.
        if (pipHelper != null && ((PictureInPictureHelper) pipHelper).isInPipMode(this)) {
            super.onPause();
            return;
        }

        if (gameController != null) {
            gameController.updateAudioFocus(true);
        }
        if (webView != null) {
            webView.get().onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Removes the keyboard listener that onResume registered.
        super.onStop();
        //停止游戏键盘状态监听器
        KeyboardUtils.releaseEventListener(this, this);
    }

    @Override
    public void onDestroy() {
        // The page is torn down before the WebRTC client it is bound to. Then the rotation
        // listener is disabled and the helper's references to this activity and its views are
        // dropped.
        if (webView != null) {
            webView.lifecycleHelper.destroy();
        }
        if (gameController != null) { //释放webRTC连接
            gameController.release();
        }
        if (orientationHelper != null) {
            OrientationEventListener rotationListener = orientationHelper.rotationListener;
            if (rotationListener != null) {
                rotationListener.disable();
            }
            orientationHelper.activity = null;
            orientationHelper.rotationListener = null;
            orientationHelper.hostView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EnhanceManager's client sees every result first. The page may then consume it, and only
        // unconsumed results reach the base class.
        EnhanceManager.client.onActivityResult(requestCode, resultCode, data);
        if (webView != null && webView.get().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean opened, int keyboardHeight) {
        if (webView != null) {
            // The gamepad bridge learns of every keyboard change. Only a hide is also sent to the
            // page, posted on its UI handler as onMessage with cg_keyboard_hide and an empty
            // payload.
            NWebView.Controller controller = webView.get();
            if (controller.gamepadBridge != null) {
                ((GamepadBridge) controller.gamepadBridge).setKeyboardShown(opened);
            }
            if (!opened) {
                JsWebView jsWebView = controller.jsWebView;
                jsWebView.uiHandler.post(() -> jsWebView.callBridgeThree("onMessage", "cg_keyboard_hide", ""));
            }
        }
    }

    @Override
    public void finish() {
        // Requests portrait before closing; the portrait subclass overrides forcePortrait to do
        // nothing.
        forcePortrait();
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes made during picture-in-picture are skipped without updating lastOrientation, so
        // the next change is compared against the older value.
        if (pipHelper != null && ((PictureInPictureHelper) pipHelper).isInPipMode(this)) {
            return;
        }
        if (lastOrientation != newConfig.orientation) {
            // Landscape calls setRotation(false) and portrait calls setRotation(true), each
            // followed by updateAspectRatio. Any other value is stored without calling the client.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (gameController != null) {
                    gameController.setRotation(false);
                    gameController.updateAspectRatio();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (gameController != null) {
                    gameController.setRotation(true);
                    gameController.updateAspectRatio();
                }
            }
            lastOrientation = newConfig.orientation;
        }
    }

    @Override
    public WebRtcClient getPlayer() {
        return gameController;
    }

    public static class LandscapeGameActivity extends GameActivity {

        @Override
        public void forcePortrait() {
            super.forcePortrait();
        }
    }

    public static class PortraitGameActivity extends GameActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Marks the client as rotated right after the base onCreate creates it, before any
            // configuration change arrives.
            if (gameController != null) {
                gameController.setRotation(true);
            }
        }

        @Override
        public void forcePortrait() {
            // do nothing
        }
    }
    @Override
    public void onBackPressed() {
        // Back is swallowed only when the client is connected with a remote offer, the controller
        // state is 3 and the gamepad bridge reports visible. Every other case, including a missing
        // client or page, goes to the base handler.
        if (gameController != null && webView != null) {
            boolean isPlaying = gameController.connected && gameController.remoteOfferReceived;
            boolean shouldCloseGame = true;
            if (isPlaying) {
                NWebView.Controller controller = webView.get();
                if (controller.state == 3) {
                    boolean gamepadVisible = controller.gamepadBridge != null && ((GamepadBridge) controller.gamepadBridge).visible;
                    if (gamepadVisible) {
                        shouldCloseGame = false;
                    }
                }
            }
            if (!shouldCloseGame) {
                return;
            }
        }
        super.onBackPressed();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void forcePortrait() {
        // Runs only on API 27 and later. An IllegalStateException is ignored so that finishing
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException ignore) {
            }
        }
    }
}
