/*
 * Shows an upgrade screen for the UpgradeResponse passed in the "upgrade_data" intent extra,
 * starts WorkService with the same data, and registers itself on the shared DefaultUpgradeManager
 * so download callbacks drive the screen. Button clicks call startDownload, pauseDownload or
 * resumeDownload on that manager. Its callbacks come back through the UpgradeListener methods,
 * which map each event to one of the STATE_ constants. updateState then shows or hides the layouts
 * and buttons and sets the status text. If the extra is missing or of another type, the activity
 * finishes before any view is looked up.
 */
package com.netease.android.zennorio.enhance.upgrade;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.xy3dminicg.R;

import app.platform.misc.ProcessUtils;
import app.upgrade.FocusAnimator;
import app.upgrade.UpgradeClickListener;
import app.upgrade.UpgradeManager;
import app.xlog.NcgLog;

import java.io.Serializable;

public class UpgradeActivity extends FragmentActivity implements UpgradeManager.UpgradeListener {

    public View displayLayout;
    public View downloadingLayout;
    public View finishLayout;

    public View errorView;

    public TextView progressTips;
    public ProgressBar progressBar;

    public Button pauseButton;
    public Button resumeButton;
    public Button retryButton;

    public ImageView downloadingImage;

    /**
     * The states start at 1 so that the initial state of 0 matches none of them; otherwise the
     * first updateState call could be skipped by its same-state check.
     */
    private static final int STATE_DISPLAY = 0x1;
    private static final int STATE_DOWNLOADING = 0x2;
    private static final int STATE_PAUSE = 0x3;
    private static final int STATE_FINISH = 0x4;
    private static final int STATE_ERROR = 0x5;

    public int state = 0;

    @Nullable
    public UpgradeResponse upgradeData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enhance_upgrade_layout);

        // Any exception thrown while reading the extra is logged and leaves upgradeExtra null, so
        // the activity then finishes instead of crashing.
        Serializable upgradeExtra = null;
        if (getIntent() != null) {
            try {
                upgradeExtra = getIntent().getSerializableExtra("upgrade_data");
            } catch (Exception e) {
                NcgLog.errorStack(e);
            }
        }
        // The instanceof test also covers a null extra, leaving upgradeData null in both cases.
        upgradeData = upgradeExtra instanceof UpgradeResponse ? (UpgradeResponse) upgradeExtra : null;
        // On this path the listener is not added; onDestroy removes it either way.
        if (null == upgradeData) {
            finish();
            return;
        } else {
            // The service is started before any view is wired, so it gets the data for its
            // notification even if setup below fails.
            WorkService.startUpgrade(this, upgradeData);

            displayLayout = findViewById(R.id.enhance_upgrade_layout_display);
            downloadingLayout = findViewById(R.id.enhance_upgrade_layout_downloading);
            finishLayout = findViewById(R.id.enhance_upgrade_layout_finish);

            pauseButton = findViewById(R.id.enhance_upgrade_operate_pause);
            pauseButton.setOnClickListener((v) -> {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).pauseDownload();
            });
            FocusAnimator.attachFocusAnimation(pauseButton);

            resumeButton = findViewById(R.id.enhance_upgrade_operate_resume);
            resumeButton.setOnClickListener((v) -> {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).resumeDownload();
            });
            FocusAnimator.attachFocusAnimation(resumeButton);

            retryButton = findViewById(R.id.enhance_upgrade_operate_retry);
            FocusAnimator.attachFocusAnimation(retryButton);
            // The flag is read when the button is clicked, not during setup, so it is true only
            // while the screen is in STATE_ERROR.
            retryButton.setOnClickListener((v) -> {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).startDownload(upgradeData, STATE_ERROR == state);
            });

            downloadingImage = findViewById(R.id.enhance_upgrade_img_downloading);

            progressBar = findViewById(R.id.enhance_upgrade_progress_bar);
            errorView = findViewById(R.id.enhance_upgrade_downloading_error);
            progressTips = findViewById(R.id.enhance_upgrade_progress_tips);

            if (!TextUtils.isEmpty(upgradeData.tips)) {
                TextView titleTextView = findViewById(R.id.enhance_upgrade_title);
                titleTextView.setText(upgradeData.tips);
                titleTextView.setMovementMethod(new ScrollingMovementMethod());
            }

            // Converts the byte count to mebibytes for the description, e.g. 52428800 / 1024 /
            // 1024 = 50.0.
            double size = upgradeData.size / 1024.0 / 1024.0;
            TextView desc = findViewById(R.id.enhance_upgrade_description);
            desc.setText(String.format(getString(R.string.enhance_upgrade_tips_size), size));

            Button start = findViewById(R.id.enhance_upgrade_start);
            start.requestFocus();
            start.setFocusable(true);
            start.setOnFocusChangeListener(new FocusAnimator.FocusListener());
            start.setOnClickListener((v) -> {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).startDownload(upgradeData, false);
            });

            Button quit = findViewById(R.id.enhance_upgrade_quit);
            // The label matches onQuitClicked: with forceUpdate the button exits the process,
            // otherwise it only closes this screen.
            quit.setText(upgradeData.forceUpdate ? R.string.enhance_upgrade_quit : R.string.enhance_upgrade_ignore);
            quit.setFocusable(true);
            quit.setOnFocusChangeListener(new FocusAnimator.FocusListener());
            quit.setOnClickListener(this::onQuitClicked);

            Button doneRetry = findViewById(R.id.enhance_upgrade_done_retry);
            FocusAnimator.attachFocusAnimation(doneRetry);
            // Unlike retryButton, this one always passes true as the second argument.
            doneRetry.setOnClickListener((v) -> {
                ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).startDownload(upgradeData, true);
            });

            Button doneInstall = findViewById(R.id.enhance_upgrade_done_install);
            FocusAnimator.attachFocusAnimation(doneInstall);
            doneInstall.setOnClickListener(new UpgradeClickListener(this));

            // This takes effect only because state is still 0 here; the same-state check in
            // updateState would otherwise return early.
            updateState(STATE_DISPLAY, null);
        }
        ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).listeners.add(this);
    }

    @Override
    public void onDestroy() {
        ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).listeners.remove(this);
        super.onDestroy();
    }

    public void onQuitClicked(View v) {
        // upgradeData is non-null here, because this handler is attached only in the branch where
        // it was set.
        if (upgradeData.forceUpdate) {
            ProcessUtils.exitProcess();
        } else {
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an Application
     * context rather than from an Activity.
     */
    public static void start(Application application, @NonNull UpgradeResponse upgradeData) {
        Intent intent = new Intent(application, UpgradeActivity.class);
        intent.putExtra("upgrade_data", upgradeData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void onUpgradeInfo(@NonNull UpgradeResponse upgradeData) {
        updateState(STATE_DOWNLOADING, null);
    }

    @Override
    public void onDownloadProgress(long downloadSize, long totalSize) {
        // Multiplies before dividing in long arithmetic, then clamps to 0..100. For example,
        // 31457280 of 62914560 bytes gives 100 * 31457280 / 62914560 = 50.
        int progress = (int) Math.max(0, Math.min(100, 100 * downloadSize / totalSize));
        String progressText = String.format(getString(R.string.enhance_upgrade_progress),
                downloadSize / 1024.0 / 1024.0, totalSize / 1024.0 / 1024.0);

        // This must run before setText: on entering STATE_DOWNLOADING, updateState writes the
        // default tip, and the formatted progress text below then overwrites it.
        updateState(STATE_DOWNLOADING, null);
        progressBar.setProgress(progress);
        progressTips.setText(progressText);
    }

    @Override
    public void onDownloadStopped() {
        // A stopped download maps to the downloading state, whose pause button stays visible. Only
        // onDownloadReset leads to STATE_PAUSE and its resume button.
        updateState(STATE_DOWNLOADING, null);
    }

    @Override
    public void onDownloadSuccess() {
        updateState(STATE_FINISH, null);
    }

    @Override
    public void onDownloadError(int errorCode, String errorMessage) {
        updateState(STATE_ERROR, errorMessage);
    }

    @Override
    public void onDownloadReset() {
        updateState(STATE_PAUSE, null);
    }

    public final void updateState(int newState, @Nullable String message) {
        // Repeated calls with the same state do nothing, so frequent progress callbacks don't
        // reset the visibility or the tip text each time.
        if (this.state == newState) return;

        this.state = newState;
        displayLayout.setVisibility(STATE_DISPLAY == newState ? View.VISIBLE : View.GONE);
        // One layout serves three states; the button visibilities below tell them apart.
        downloadingLayout.setVisibility((STATE_DOWNLOADING == newState || STATE_PAUSE == newState || STATE_ERROR == newState) ? View.VISIBLE : View.GONE);
        finishLayout.setVisibility((STATE_FINISH == newState) ? View.VISIBLE : View.GONE);

        resumeButton.setVisibility(STATE_PAUSE == newState ? View.VISIBLE : View.GONE);
        pauseButton.setVisibility(STATE_DOWNLOADING == newState ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(STATE_ERROR == newState ? View.VISIBLE : View.GONE);
        errorView.setVisibility(STATE_ERROR == newState ? View.VISIBLE : View.GONE);

        // The downloading image is hidden only in the error state, where errorView takes its
        // place.
        downloadingImage.setVisibility(STATE_ERROR != newState ? View.VISIBLE : View.GONE);

        progressTips.setTextColor(getResources().getColor(STATE_ERROR == newState ? R.color.enhance_upgrade_text_color_red : R.color.enhance_global_brand));
        if (STATE_DOWNLOADING == newState) {
            progressTips.setText(R.string.enhance_upgrade_progress_default);
        }
        if (STATE_PAUSE == newState) {
            progressTips.setText(R.string.enhance_upgrade_err_user_pause);
        }
        if (STATE_FINISH == newState) {
            progressTips.setText(R.string.enhance_upgrade_download_success);
        }
        if (STATE_ERROR == newState) {
            // The error text is built from the format resource with the manager's message
            // inserted.
            progressTips.setText(String.format(getString(R.string.enhance_upgrade_download_error), message));
        }
    }

    /**
     * Not calling super disables back navigation, so the screen can close only through the quit
     * button or a call to finish.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Exceptions from restoring the saved state are logged rather than allowed to crash the
        // activity. If onCreate left upgradeData null, the activity is finished, unless it is
        // already finishing.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }
        if (upgradeData == null && !isFinishing()) {
            finish();
        }
    }

    /**
     * Same handling as the single-bundle overload, for restores that also carry a
     * PersistableBundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }
        if (upgradeData == null && !isFinishing()) {
            finish();
        }
    }
}
