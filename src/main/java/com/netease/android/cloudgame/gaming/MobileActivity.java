/*
 * Runs a mobile cloud game session in its own activity. The launch request travels in the intent,
 * and onCreate wires a WebRTC video player into the game runtime and starts it. The lifecycle
 * callbacks forward resume, stop, destroy and user activity to that runtime. The activity is both
 * the runtime provider and the player provider, so code holding the activity reaches both through
 * get and getPlayer.
 */
package com.netease.android.cloudgame.gaming;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import app.game.netstats.GameRuntime;
import app.game.netstats.MobileGameRuntime;
import app.game.netstats.RuntimeProvider;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.launch.MobileActivityQuitRequest;
import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.network.RuntimeEnv;
import app.rtc.WebRtcClient;
import app.session.ui.BaseActivity;
import app.xlog.NcgLog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.io.Serializable;

import org.webrtc.SurfaceViewRenderer;

/**
 * The mobile cloud game as its own screen: the same session as MobileFragment, hosted by an
 * activity. The "request" extra carries the RuntimeRequest.
 */
public class MobileActivity extends BaseActivity implements RuntimeProvider, GameRuntime.PlayerProvider {

    /**
     * Created with the activity and kept for its whole life; every lifecycle callback below
     * reaches it.
     */
    @NonNull
    public final GameRuntime gameController = new MobileGameRuntime();
    /**
     * Null until onCreate builds it, which is why onResume and onStop check it.
     */
    @Nullable
    public WebRtcClient videoController;

    /**
     * Does nothing unless the request is ready. The home screen may take the intent over and open
     * the game as a fragment instead.
     */
    public static void start(Activity activity, @NonNull RuntimeRequest request) {
        if (!request.isReady()) {
            return;
        }
        Intent intent = new Intent(activity, MobileActivity.class);
        intent.putExtra("request", request);
        ExtFunctionsKt.startActivityUnlessIntercepted(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NcgLog.verbose("MobileActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Serializable cache = null;
        // Reading the extra can throw for a bad payload. The failure is logged and cache stays
        // null, so the start check below finishes the activity.
        try {
            cache = getIntent().getSerializableExtra("request");
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }
        // The layout is set before the player is built, so findViewById can find the video view.
        setContentView(com.netease.xy3dminicg.R.layout.gaming_mobile_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ExtFunctionsKt.hideSystemUi(this);

        videoController = new WebRtcClient();
        videoController.init(this, (SurfaceViewRenderer) findViewById(com.netease.xy3dminicg.R.id.video_view));
        gameController.attachPlayer(videoController);
        // Started once the player is attached, so the session's first offer finds it.
        if (!(cache instanceof RuntimeRequest) || !gameController.start((RuntimeRequest) cache)) {
            finish();
        }

        // Only a runtime that holds a request gets the quit request, built with this activity and
        // the game code and run on the HTTP pool.
        if (gameController.getRequest() != null) {
            String url = RuntimeEnv.buildUrl("/api/v2/game-hang-up");
            SimpleHttp.instance.runOnPool(new MobileActivityQuitRequest(this, url, gameController.getRequest().gameCode));
        }
    }

    @Override
    public void onResume() {
        if (videoController != null) {
            videoController.updateAudioFocus(false);
        }
        gameController.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        if (videoController != null) {
            videoController.updateAudioFocus(true);
        }
        // On stop the runtime is only scheduled to stop after 15000 ms instead of stopping at
        // once; onDestroy releases it regardless.
        gameController.scheduleStop(15000);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        gameController.release();
        super.onDestroy();
    }

    /**
     * Back does not close the activity here: super is not called, and the play timer's back-press
     * event is posted on the global bus instead.
     */
    @Override
    public void onBackPressed() {
        ((EventBusImpl) EventBuses.global).post(new PlayTimer.BackPressEvent());
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key that reaches the activity resets the runtime's idle state.
        gameController.resetIdle();
    }

    @NonNull
    @Override
    public GameRuntime get() {
        return gameController;
    }

    @Override
    public WebRtcClient getPlayer() {
        return videoController;
    }
}
