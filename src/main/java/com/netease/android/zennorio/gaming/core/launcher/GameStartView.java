/*
 * A full-screen overlay that shows launch progress while the game launcher waits or runs its
 * network checks. While attached to a window it is registered in the launcher's status listener
 * list, and it is removed from that list on detach. Each status callback then sets the view's
 * visibility, its description text and its progress bar. The view starts hidden and consumes
 * clicks, so touches do not fall through to views beneath it.
 */
package com.netease.android.zennorio.gaming.core.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.xy3dminicg.R;

public class GameStartView extends FrameLayout implements GameLauncher.StatusListener {

    public ProgressBar progressBar;
    public TextView descText;

    public GameStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gaming_start_layout, this);
        progressBar = findViewById(R.id.gaming_start_progress);
        descText = findViewById(R.id.gaming_start_desc);
        // 拦截点击事件，防止穿透到下层
        setOnClickListener(v -> {
        });
        // Stays hidden until a status callback reports one of the waiting states.
        setVisibility(View.GONE);
    }

    /**
     * Added on attach and removed on detach, so the launcher never holds a detached view. The cast
     * means GameLauncher.instance must be a DefaultLauncher, or this throws ClassCastException.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((GameLauncher.DefaultLauncher) GameLauncher.instance).statusListeners.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((GameLauncher.DefaultLauncher) GameLauncher.instance).statusListeners.remove(this);
    }

    @Override
    public void onStatusChanged(GameLauncher.LauncherStatus status, int progress, @Nullable GameLauncher.StatusInfo statusInfo) {
        // Callbacks that reach a view not attached to a window are dropped, so a detached view is
        // never shown or updated.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // Only these four statuses show the overlay, and any other status hides it.
        boolean shouldShow = status == GameLauncher.LauncherStatus.PENDING
                || status == GameLauncher.LauncherStatus.BANDWIDTH_DETECTING
                || status == GameLauncher.LauncherStatus.LATENCY_DETECTING
                || status == GameLauncher.LauncherStatus.PENDING_TICKET;
        setVisibility(shouldShow ? VISIBLE : GONE);

        // The same speed-testing text is set for every status, and progress is applied even while
        // hidden. ProgressBar clamps values outside its range.
        descText.setText(R.string.gaming_speed_testing);
        progressBar.setProgress(progress);
    }
}
