/*
 * Runs a mobile cloud-game session in a mini fragment. onCreateView inflates the layout, keeps the
 * screen on, binds a WebRtcClient to the video view and attaches it to a MobileGameRuntime. It
 * then starts the runtime with the RuntimeRequest passed as the "request" argument; when the
 * runtime has a request, it also runs a MobileFragmentQuitRequest on SimpleHttp's pool. Key,
 * gamepad and touch events feed or refresh the runtime, and orientation changes rotate the video.
 * Resume, stop and destroy move audio focus, schedule a stop and release the runtime.
 */
package app.gaming.launch;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import app.ui.fragment.BaseMiniFragment;
import app.session.ui.GameFragmentMarker;
import app.core2.EnhanceManager;
import app.network.RuntimeEnv;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.cloud.game.core.gaming.host.Host;
import app.gaming.mouse.GamepadEventHandler;
import app.gaming.mouse.KeyEventDispatcher;
import app.game.netstats.ControllerConfig;
import app.game.netstats.GameRuntime;
import app.game.netstats.MobileGameRuntime;
import app.game.netstats.RuntimeProvider;
import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.xlog.NcgLog;
import app.rtc.WebRtcClient;
import app.util.UrlBuilder;

import java.io.Serializable;

import org.webrtc.SurfaceViewRenderer;

public class MobileFragment extends BaseMiniFragment implements GameFragmentMarker, RuntimeProvider, GameRuntime.PlayerProvider {
    /**
     * The one runtime behind get(), input handling and the lifecycle callbacks; the player is
     * attached to it in onCreateView.
     */
    @NonNull
    public final GameRuntime gameController = new MobileGameRuntime();
    public final KeyEventDispatcher inputHandler = new KeyEventDispatcher();
    public final GamepadEventHandler gamepadHandler = new GamepadEventHandler();
    public View rootView;
    /**
     * Last orientation applied; -1 matches no Configuration orientation, so the first
     * onConfigurationChanged always runs its branch.
     */
    public int orientation = -1;
    /**
     * Set by a Back press and cleared on its release, so a release without a press in this
     * fragment does nothing.
     */
    public boolean backKeyDown = false;
    /**
     * Null until onCreateView; later callbacks check it before use, and getPlayer can return null.
     */
    @Nullable
    public WebRtcClient videoController;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NcgLog.verbose("MobileFragment", "onCreateView");
        final Bundle args = getArguments();
        Serializable cache = null;
        // Any exception reading the argument is logged and leaves cache null, which the start
        // check below treats as no request.
        try {
            if (args != null) {
                cache = args.getSerializable("request");
            }
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }

        rootView = inflater.inflate(com.netease.xy3dminicg.R.layout.gaming_mobile_activity, container, false);
        // Cleared again in onDestroyView.
        getMiniActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getMiniActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        videoController = new WebRtcClient();
        videoController.init(getMiniActivity(), (SurfaceViewRenderer) rootView.findViewById(com.netease.xy3dminicg.R.id.video_view));
        gameController.attachPlayer(videoController);
        // The focused input view gets the pad's stick and trigger motion.
        rootView.findViewById(com.netease.xy3dminicg.R.id.gaming_mobile_input_view).setOnGenericMotionListener((v, e) ->
                ControllerConfig.isGamepad(e.getDevice()) && gamepadHandler.onGamepadEvent(gameController, e));

        // Started once the player is attached, so the session's first offer finds it. A missing
        // request or a failed start finishes the activity, but the view is still returned.
        if (!(cache instanceof RuntimeRequest)
                || !gameController.start((RuntimeRequest) cache)) {
            getMiniActivity().finish();
        }

        // No hang-up request is built when the runtime holds no request; otherwise the URL joins
        // the configured API base with /api/v2/game-hang-up.
        if (gameController.getRequest() != null) {
            String gameCode = gameController.getRequest().gameCode;
            String url = UrlBuilder.build(UrlBuilder.create(), RuntimeEnv.config.apiUrl, "/api/v2/game-hang-up");
            MobileFragmentQuitRequest quitGameRequest = new MobileFragmentQuitRequest(this, url, gameCode);
            SimpleHttp.instance.runOnPool(quitGameRequest);
        }
        return rootView;
    }

    @Override
    @NonNull
    public final GameRuntime get() {
        return gameController;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        NcgLog.verbose("MobileFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onReady() {
        // Readiness resets the runtime's idle state, as the end of a touch does.
        gameController.resetIdle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the base class, the enhance client and then, when attached, the
        // runtime's player controller as a Host.
        super.onActivityResult(requestCode, resultCode, data);
        EnhanceManager.client.onActivityResult(requestCode, resultCode, data);
        if (gameController.getPlayerController() != null) {
            ((Host) gameController.getPlayerController()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Works only on a real change: landscape passes false and portrait true to setRotation,
        // each then refreshing the aspect ratio; other values are just recorded.
        if (this.orientation != newConfig.orientation) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.videoController != null) {
                    this.videoController.setRotation(false);
                    this.videoController.updateAspectRatio();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.videoController != null) {
                    this.videoController.setRotation(true);
                    this.videoController.updateAspectRatio();
                }
            }

            this.orientation = newConfig.orientation;
        }
    }

    @Override
    public final void onResume() {
        NcgLog.verbose("MobileFragment", "onResume");
        if (this.videoController != null) {
            // Resume passes false to updateAudioFocus and onStop passes true.
            this.videoController.updateAudioFocus(false);
        }

        this.gameController.onResume();
        super.onResume();
    }

    @Override
    public final void onPause() {
        NcgLog.verbose("MobileFragment", "onPause");
        super.onPause();
    }

    @Override
    public final void onStop() {
        NcgLog.verbose("MobileFragment", "onStop");
        if (this.videoController != null) {
            this.videoController.updateAudioFocus(true);
        }

        // The runtime is not stopped here but given scheduleStop(15000); onDestroy still releases
        // it.
        gameController.scheduleStop(15000);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        NcgLog.verbose("MobileFragment", "onDestroy");
        this.gameController.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        getMiniActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Back is consumed whatever its action; onBackPressed runs on release, so DOWN then UP
        // fires once and a held key's repeated DOWNs only keep the flag set.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && backKeyDown) {
                backKeyDown = false;

                onBackPressed();
            }

            return true;
        } else {
            // Other keys reach the game only from supported, non-ignored devices: a pad's as pad
            // buttons, a keyboard's as keys. A null event returns false.
            if (event == null || ControllerConfig.isIgnoredDevice(event.getDevice())
                    || !ControllerConfig.isSupportedDevice(event.getDevice())) {
                return false;
            }
            return ControllerConfig.isGamepad(event.getDevice()) ? gamepadHandler.onGamepadEvent(this.gameController, event)
                    : inputHandler.onKeyEvent(this.gameController, event);
        }
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Never consumes the touch; only the end or cancel of a gesture resets idle, so a long
        // hold counts from its release.
        if (ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_CANCEL) {
            gameController.resetIdle();
        }
        return false;
    }

    @Override
    public final boolean onBackPressed() {
        ((EventBusImpl) EventBuses.global).post(new PlayTimer.BackPressEvent());
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        NcgLog.verbose("MobileFragment", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public WebRtcClient getPlayer() {
        return this.videoController;
    }
}
