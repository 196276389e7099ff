/*
 * Hosts a streamed game session on a full-screen, screen-on window: onCreate binds a WebRtcClient
 * to the layout's video view, attaches it to runtimeController, then starts the RuntimeRequest
 * carried in the launching intent. Key and touch input are routed to the back-key helpers, the
 * gamepad dispatcher or the window, and touches also reset the controller's idle timer. onPause
 * records the background hang-up state in hangupState and schedules a stop 15000 ms later.
 * onResume either resumes at once or, after a long enough hang-up, first runs an HTTP handler. The
 * hang-up timestamp and flag survive activity recreation through the saved-instance bundle.
 */
package com.netease.android.zennorio.gaming;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.launch.ControllerResumeTask;
import app.game.netstats.ControllerConfig;
import app.game.netstats.GameQuitHelper;
import app.game.netstats.PictureInPictureHelper;
import app.game.netstats.GameRuntime;
import app.game.netstats.RuntimeProvider;
import app.game.netstats.GameRuntimeImpl;
import app.gaming.notify.HangUpResponseHandler;
import app.gaming.notify.TimeFormatter;
import app.gaming.mouse.KeyEventDispatcher;
import app.gaming.mouse.MouseButtonHandler;
import app.session.ui.BaseActivity;
import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.rtc.WebRtcClient;
import app.lifecycle.ActivityLifecycleTracker;
import app.gaming.keymap.ExtFunctionsKt;
import app.platform.misc.CpuIgnoreHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.webrtc.SurfaceViewRenderer;

public final class RuntimeActivity extends BaseActivity implements RuntimeProvider, GameRuntime.PlayerProvider {

    /**
     * Created with the activity and released only in onDestroy; get() hands this same instance to
     * RuntimeProvider callers.
     */
    @NonNull
    public final GameRuntime runtimeController = new GameRuntimeImpl(null);
    /**
     * Shared hang-up state: paused and started are flags, and duration holds the wall-clock millis
     * at which the hang-up began, with 0 meaning none is recorded.
     */
    public final TimeFormatter hangupState = new TimeFormatter();
    public final KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher();
    /**
     * Null until onCreate builds it, so getPlayer() and the lifecycle methods must tolerate null.
     */
    @Nullable public WebRtcClient videoRenderer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed here (true is returned), so it never reaches the window or the
        // activity's own key callbacks.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 鼠标键盘的返回按键，由 MouseButtonHandler.handleBackKey 处理
            // 虚拟返回键，抬起时执行退出
            if (event.getDevice() == null || event.getDevice().isVirtual()) {
                // Only the up event quits, so one press triggers checkAndQuit once rather than on
                // both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    GameQuitHelper.checkAndQuit(this);
                }
            } else {
                MouseButtonHandler.handleBackKey(runtimeController, event);
            }
            return true;
        }
        // 手柄输入交给 keyEventDispatcher 处理
        if (event != null
                && !ControllerConfig.isKeyboard(event.getDevice())
                && ControllerConfig.isGamepad(event.getDevice())) {
            // A device that reports both keyboard and gamepad is treated as a keyboard and falls
            // through to the window.
            return keyEventDispatcher.onKeyEvent(runtimeController, event);
        }
        Window win = getWindow();
        // Same order as the platform default: the window's view tree first, then the activity's
        // own key callbacks; with no window the event is reported unhandled.
        return win != null
                && event != null
                && (win.superDispatchKeyEvent(event)
                || event.dispatch(this, win.getDecorView().getKeyDispatcherState(), this));
    }

    @Override
    public void finish() {
        // 默认竖屏
        if (Build.VERSION.SDK_INT >= 27) {
            try {
                // Requesting an orientation can throw IllegalStateException on some activities,
                // and it is swallowed so finish() still runs.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException ise) {
                // ignore
            }
        }
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        NcgLog.verbose("RuntimeActivity", "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ExtFunctionsKt.hideSystemUi(this);

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Content is kept out of the display cutout on API 28 and later.
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        setContentView(R.layout.gaming_activity_runtime);

        videoRenderer = new WebRtcClient();
        // The flag is set before init so it is in effect during initialisation.
        videoRenderer.filterCodecs = true;
        videoRenderer.init(this, (SurfaceViewRenderer) findViewById(R.id.video_view));
        runtimeController.attachPlayer(videoRenderer);
        // The request is read and started once the player is attached, so the session's first
        // offer finds it. A missing or invalid extra calls finish().
        onNewIntent(getIntent());

        pipHelper = new PictureInPictureHelper();
        // Hides the system UI again 300 ms after creation, after the first pass in hideSystemUi
        // above.
        getWindow().getDecorView().postDelayed(() -> ExtFunctionsKt.hideSystemUiActivity(this), 300);
    }

    @Override
    public final void onPause() {
        // In picture-in-picture the session keeps running, so audio focus, hang-up bookkeeping and
        // the scheduled stop are all skipped.
        if (pipHelper != null && ((PictureInPictureHelper) pipHelper).isInPipMode(this)) {
            super.onPause();
            return;
        }

        NcgLog.verbose("RuntimeActivity", "onPause");
        if (videoRenderer != null) {
            videoRenderer.updateAudioFocus(true);
        }

        // 启动挂机模式预处理
        if (runtimeController.getRequest() != null && !runtimeController.getRequest().isPlayingMyGame()) {
            // Someone else's game never enters hang-up: it is only marked paused and started is
            // left unchanged.
            hangupState.paused = true;
        } else {
            // For the player's own game (or no request) hang-up is armed only when the key-state
            // settings allow halting the backend.
            hangupState.started = runtimeController.getKeyState().settings.allowHaltBackend;
            if (hangupState.started) {
                hangupState.paused = true;
                // The pause moment is stored for onResume to measure elapsed time.
                hangupState.duration = System.currentTimeMillis();
                // The notice is shown only for PC sessions, only while not finishing and only
                // while the app is in the foreground.
                if (!isFinishing()
                        && runtimeController.getRequest() != null
                        && runtimeController.getRequest().pc) {
                    if (ActivityLifecycleTracker.foreground) {
                        if (Build.VERSION.SDK_INT < 29) {
                            boolean shown = true;
                            Toast toast = Toast.makeText(CGApp.getApplication(), null, Toast.LENGTH_SHORT);
                            toast.setText("\u60a8\u7684\u7aef\u6e38\u5df2\u81ea\u52a8\u8fdb\u5165\u540e\u53f0\u6302\u673a\u72b6\u6001");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            // Before API 29 the toast's static service is swapped for a proxy that
                            // forwards each call through showToastSafely; a null service or any
                            // reflection error clears shown.
                            try {
                                // 反射替换 Toast 的 sService，经代理转发后再显示
                                Method getService = Toast.class.getDeclaredMethod("getService");
                                getService.setAccessible(true);
                                Object service = getService.invoke(null);
                                if (service != null) {
                                    Class<?> notificationManagerClass = Class.forName("android.app.INotificationManager");
                                    Object serviceProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(),
                                            new Class[]{notificationManagerClass},
                                            (proxy, method, args) -> ExtFunctionsKt.showToastSafely(service, proxy, method, args));
                                    Field serviceField = Toast.class.getDeclaredField("sService");
                                    serviceField.setAccessible(true);
                                    serviceField.set(null, serviceProxy);
                                    toast.show();
                                } else {
                                    shown = false;
                                }
                            } catch (Throwable e) {
                                shown = false;
                            }
                            // Falls back to the plain helper when the proxied toast could not be
                            // shown.
                            if (!shown) {
                                ExtFunctionsKt.showToastText("\u60a8\u7684\u7aef\u6e38\u5df2\u81ea\u52a8\u8fdb\u5165\u540e\u53f0\u6302\u673a\u72b6\u6001");
                            }
                        } else {
                            ExtFunctionsKt.showToastText("\u60a8\u7684\u7aef\u6e38\u5df2\u81ea\u52a8\u8fdb\u5165\u540e\u53f0\u6302\u673a\u72b6\u6001");
                        }
                    }
                }
            }
        }

        // Runs on every pause outside picture-in-picture, whether or not hang-up was armed.
        runtimeController.scheduleStop(15000);
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        NcgLog.verbose("RuntimeActivity", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the keys written in onSaveInstanceState, and a missing key keeps the current
            // value.
            hangupState.duration = savedInstanceState.getLong("hangup_pause_time", hangupState.duration);
            hangupState.started = savedInstanceState.getBoolean("hangup_started", hangupState.started);
        }
    }

    @Override
    public final void onResume() {
        NcgLog.verbose("RuntimeActivity", "onResume");
        if (videoRenderer != null) {
            videoRenderer.updateAudioFocus(false);
        }

        // 启动挂机模式生效
        RuntimeRequest request = runtimeController.getRequest();
        ControllerResumeTask resumeTask = new ControllerResumeTask(runtimeController);
        // Cleared before the branch so the state reads as not paused even while the HTTP handler
        // is pending.
        hangupState.paused = false;
        if ((request == null || request.isPlayingMyGame()) && hangupState.started) {
            long now = System.currentTimeMillis();
            long pauseTime = hangupState.duration;
            long elapsed = now - pauseTime;
            // Example: paused at 1,000,000 and resumed at 1,020,000 gives elapsed 20,000 ≥ 15,000,
            // so the handler is queued; resumed at 1,010,000 gives 10,000, so resumeTask runs
            // directly. The 15,000 ms threshold equals the delay passed to scheduleStop in
            // onPause.
            if (pauseTime != 0L && elapsed >= 15000L && request != null) {
                HangUpResponseHandler handler = new HangUpResponseHandler(hangupState,
                        RuntimeEnv.config.apiUrl + "/api/v2/users/@me/pc-halt-info", resumeTask, elapsed);
                SimpleHttp.instance.runOnPool(handler);
            } else {
                // A short or unrecorded hang-up is discarded, so a later resume does not reuse the
                // old timestamp.
                hangupState.duration = 0L;
                resumeTask.run();
            }
        } else {
            resumeTask.run();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        NcgLog.verbose("RuntimeActivity", "onSaveInstanceState");
        if (outState != null) {
            // Saves the hang-up start timestamp, not an elapsed time.
            outState.putLong("hangup_pause_time", hangupState.duration);
            outState.putBoolean("hangup_started", hangupState.started);
        }
        super.onSaveInstanceState(outState);
    }

    @Nullable @Override
    public WebRtcClient getPlayer() {
        return videoRenderer;
    }

    @Override
    public final void onBackPressed() {
        // Shares the quit path used for the virtual back key in dispatchKeyEvent.
        GameQuitHelper.checkAndQuit(this);
    }

    public static void startRuntime(Activity activity, @NonNull RuntimeRequest request) {
        // A request that is not ready launches nothing and leaves the caller untouched.
        if (!request.isReady()) {
            return;
        }
        Intent intent = new Intent(activity, RuntimeActivity.class);
        intent.putExtra("request", request);
        // When the helper returns true the caller is left alive; otherwise the caller is finished
        // unless it is its task's root.
        if (ExtFunctionsKt.startActivityUnlessIntercepted(activity, intent)) {
            return;
        }
        if (!activity.isTaskRoot()) activity.finish();
    }

    public static void startRuntimeWithFlag(Activity activity, @NonNull RuntimeRequest request, boolean finishPrevious) {
        // With finishPrevious true the caller is never finished and the helper's result is
        // ignored; with false startRuntime may finish it.
        if (finishPrevious) {
            if (!request.isReady()) {
                return;
            }

            Intent intent = new Intent(activity, RuntimeActivity.class);
            intent.putExtra("request", request);
            ExtFunctionsKt.startActivityUnlessIntercepted(activity, intent);
        } else {
            startRuntime(activity,request);
        }


    }

    @Override
    public final void onDestroy() {
        NcgLog.verbose("RuntimeActivity", "onDestroy");
        // Releases the controller that onCreate attached the player to.
        runtimeController.release();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Runs from onCreate and for each later intent delivered to this activity; a read error is
        // logged and handled like a missing extra.
        Serializable serializable = null;
        try {
            serializable = intent != null ? intent.getSerializableExtra("request") : null;
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }
        if (!(serializable instanceof RuntimeRequest)) {
            finish();
            return;
        }
        RuntimeRequest request = (RuntimeRequest) serializable;
        // Runs before start so the check for this gameCode happens before the session begins.
        CpuIgnoreHelper.checkP1080Ignore(this, request.gameCode);

        // A request the controller refuses closes the activity, just like a missing extra.
        if (!runtimeController.start(request)) {
            finish();
        }
    }

    @Override
    public final void onStop() {
        NcgLog.verbose("RuntimeActivity", "onStop");
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // 重置自动退出
        runtimeController.resetIdle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the end of a gesture resets idle, so a long drag counts once, when it ends.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            runtimeController.resetIdle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system UI again whenever focus returns, such as after a dialog or notification
        // shade.
        if (hasFocus) {
            ExtFunctionsKt.hideSystemUi(this);
        }
    }

    @NonNull @Override
    public final GameRuntime get() {
        return runtimeController;
    }
}
