/*
 * Shows one push-triggered dialog, chosen by the Action_Code extra: one of two
 * notification-permission prompts, or a queue-success prompt built from the JSON in
 * Action_Json_Data. onCreate registers the activity on the global event bus. The two subscriber
 * methods close the queue prompt when a playing-status response lists running games or when the
 * ticket is destroyed elsewhere. Every dialog that is shown is kept in dialogs, so onDestroy can
 * dismiss it before the bus registration is removed. Invalid queue data or an unknown code ends in
 * finish().
 */
package com.netease.android.cloud.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;

import com.netease.android.cloud.push.data.ResponseGamesPlayingStatus;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloud.push.data.ResponseTicketDestroyed;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.SimpleDialog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.xlog.NcgLog;
import app.push2.ConfirmDismissListener;
import app.push2.DestroyTicketClickListener;
import app.push2.DialogDismissListener;
import app.push2.DialogDismissListener2;
import app.push2.DialogDismissLogger;
import app.push2.NoOpClickListener;
import app.push2.PushClickListener;
import app.push2.QueueCountdownTask;
import app.push2.TicketClickListener;
import app.lifecycle.ActivityLifecycleTracker;
import app.gaming.keymap.ExtFunctionsKt;
import com.netease.xy3dminicg.R;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

public final class PushActivity extends Activity {


    /**
     * Holds the raw Action_Code extra and is compared with ActionCode ordinals. The default 0 is
     * UNKNOWN, which onCreate treats as an unknown code and finishes.
     */
    public int actionCode = 0;

    /**
     * Every dialog shown by onCreate, kept so onDestroy can dismiss those still showing. Being a
     * set, it never tracks the same dialog twice.
     */
    public HashSet<Dialog> dialogs = new HashSet<>();

    public static final class Holder {
    }

    /**
     * The ordinals are the integer codes sent in Action_Code, so reordering entries or inserting
     * one before another changes what a code means. FRIEND_OPEN_LIVE has no branch in onCreate and
     * ends in the unknown-code path.
     */
    public enum ActionCode {
        UNKNOWN, SETTING_NOTIFY_PERMISSION, SETTING_NOTIFY_PERMISSION_V2, SHOW_QUEUE_SUCCESS
        , FRIEND_OPEN_LIVE
    }

    public final String tag = "PushActivity";

    public PushActivity() {
    }

    @Override
    public void finish() {
        // Skips finishing when the lifecycle tracker reports the activity is no longer alive. This
        // lets the several paths that call finish overlap without acting on an activity the
        // tracker already treats as gone.
        if (ActivityLifecycleTracker.instance.isActivityAlive(this)) {
            super.finish();
        }
    }

    @Subscribe("")
    public final void on(ResponseGamesPlayingStatus playingStatus) {
        // Only the queue-success prompt reacts. If any game is already playing, the activity
        // finishes, and onDestroy then dismisses the prompt.
        if (actionCode == PushActivity.ActionCode.SHOW_QUEUE_SUCCESS.ordinal()) {
            Collection gamesPlaying = playingStatus.gamesPlaying;
            if (!gamesPlaying.isEmpty()) {
                NcgLog.infoTagged(tag, "already playing game");
                finish();
            }
        }

    }

    @Subscribe("")
    public final void on(ResponseTicketDestroyed event) {
        // Only the queue-success prompt reacts: a ticket destroyed from another client closes it.
        if (actionCode == PushActivity.ActionCode.SHOW_QUEUE_SUCCESS.ordinal()) {
            NcgLog.infoTagged(tag, "cancel queue in other client");
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionCode = this.getIntent().getIntExtra("Action_Code", 0);
        final String jsonData = this.getIntent().getStringExtra("Action_Json_Data");
        NcgLog.infoTagged(tag, "onCreate, actionCode " + this.actionCode + ", jsonData " + jsonData);
        ExtFunctionsKt.hideSystemUi(this);
        ((EventBusImpl) EventBuses.global).register(this);
        // The bus registration above comes before the branches, so the subscribers are live while
        // the queue prompt is shown. It is paired with unregister in onDestroy.
        if (this.actionCode == ActionCode.SETTING_NOTIFY_PERMISSION.ordinal()) {
            final ConfirmDialog builder = new ConfirmDialog(this);
            // A null or empty extra falls back to the default permission text. Otherwise the extra
            // is shown as plain message text and is not parsed as JSON.
            builder.messageText = (jsonData == null || jsonData.length() == 0)
                    ? ExtFunctionsKt.getStringRes(R.string.enhance_request_notification_permission) : jsonData;
            builder.setTitleRes(R.string.enhance_request_notification_permission_title);
            // The same listener class is used for both buttons, with 0 for the sure button and 1
            // for the never-ask-again button.
            builder.setSureButton(R.string.common_i_know, new NotifyPermissionClickListener(0, this));
            builder.setCancelButton(R.string.common_never_ask_again, new NotifyPermissionClickListener(1, this));
            builder.dismissListener = new DialogDismissListener2(this, builder);
            builder.show();
            this.dialogs.add(builder);
        } else if (this.actionCode == ActionCode.SETTING_NOTIFY_PERMISSION_V2.ordinal()) {
            final SimpleDialog builder = new SimpleDialog(this);
            builder.messageText = (jsonData == null || jsonData.length() == 0)
                    ? ExtFunctionsKt.getStringRes(R.string.enhance_request_notification_permission) : jsonData;
            // This variant's sure button goes through PushClickListener instead of the
            // NotifyPermissionClickListener used by the first variant.
            builder.setSureButton(R.string.common_permission_go_to_open, new PushClickListener(this));
            builder.setCancelButton(R.string.common_permission_no_open, NoOpClickListener.INSTANCE);
            builder.setOnDismissListener(new ConfirmDismissListener(this, builder));
            builder.show();
            this.dialogs.add(builder);
        } else if (this.actionCode == ActionCode.SHOW_QUEUE_SUCCESS.ordinal()) {
            // TextUtils.isEmpty covers both a missing extra and an empty string.
            if (TextUtils.isEmpty(jsonData)) {
                NcgLog.warnTagged(tag, "invalid queue success data, quit!");
                this.finish();
            } else {
                try {
                    // JSON parse errors and any other exception while building the prompt reach
                    // the catch below, which logs and finishes.
                    final ResponseQueueSuccess queueData = (new ResponseQueueSuccess()).fromJson(new JSONObject(jsonData));
                    NcgLog.infoTagged(this.tag, "shouldNotify:" + queueData.shouldNotify() + ", isValidTicket:" + queueData.isValidTicket());
                    // The parsed queue data decides whether to prompt at all. A missing or empty
                    // game code also ends without a dialog.
                    if (!queueData.shouldNotify()) {
                        this.finish();
                    } else {
                        String gameCode = queueData.gameCode;
                        if (gameCode == null || gameCode.length() == 0) {
                            this.finish();
                        } else {
                            int showTime = (int) queueData.timeSecondsLeft();
                            String expireTip = this.getString(R.string.push_game_queue_expire_tip, showTime);
                            String gameQueueSuccess = this.getString(R.string.push_game_queue_success);
                            // Highlights characters from 0 up to the digit count plus one. For
                            // showTime 45 that is the range 0 to 3, which covers the number only
                            // if the formatted tip begins with it.
                            SpannableStringBuilder tipText = ExtFunctionsKt.highlightRange(expireTip, 0, String.valueOf(showTime).length() + 1, ExtFunctionsKt.getColorRes(R.color.queue_success_high_light_color));
                            final ConfirmDialog dialog = new ConfirmDialog(this);
                            dialog.titleText = gameQueueSuccess;
                            dialog.messageText = tipText;
                            dialog.gravity = Gravity.CENTER;
                            // The button texts and listeners are null while create() runs and are
                            // assigned only after it.
                            dialog.sureText = null;
                            dialog.sureListener = null;
                            dialog.cancelText = null;
                            dialog.cancelListener = null;
                            dialog.create();
                            dialog.sureText = ExtFunctionsKt.getStringRes(R.string.push_game_queue_yes);
                            dialog.sureListener = new TicketClickListener(this, queueData, dialog);
                            dialog.cancelText = ExtFunctionsKt.getStringRes(R.string.push_game_queue_no);
                            dialog.cancelListener = new DestroyTicketClickListener(dialog);
                            // Clicks do not dismiss the prompt, and back or an outside touch
                            // cannot cancel it, so it closes only through its listeners or through
                            // onDestroy.
                            dialog.dismissOnClick = false;
                            dialog.cancelable = false;
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCanceledOnTouchOutside(false);
                            // A logging dismiss listener is in place from show until the countdown
                            // task exists. It is then replaced by DialogDismissListener, which
                            // receives that task.
                            dialog.dismissListener = DialogDismissLogger.INSTANCE;
                            dialog.show();
                            QueueCountdownTask it = new QueueCountdownTask(this, dialog, queueData);
                            // run() executes here once, on the calling thread, rather than being
                            // posted.
                            it.run();
                            dialog.dismissListener = new DialogDismissListener(this, it, dialog);
                            this.dialogs.add(dialog);
                        }
                    }
                } catch (Exception error) {
                    NcgLog.errorWithStack(tag, error);
                    finish();
                }
            }
        } else {
            // Reached for UNKNOWN, FRIEND_OPEN_LIVE and any value outside the enum.
            NcgLog.errorTagged(tag, "unknown action code " + this.actionCode);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NcgLog.infoTagged(this.tag, "onDestroy");
        // Only dialogs that are still showing are dismissed, so none outlives the activity's
        // window.
        for (Dialog it : this.dialogs) {
            if (it.isShowing()) {
                it.dismiss();
            }
        }

        ((EventBusImpl) EventBuses.global).unregister(this);
    }

    /**
     * Opens the most specific notification-related settings screen the platform version allows.
     * Every failure is swallowed, so the caller gets no sign that nothing opened.
     */
    public static final void openNotificationSettings(PushActivity activity) {
        // On API 26 and up, the per-app notification settings screen is used. If it fails to
        // start, the method returns without trying any other screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent e = new Intent();
                e.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                e.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                e.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                activity.startActivity(e);
                return;
            } catch (Exception ignored) {
                return;
            }
        }

        // On API 23 to 25, the app details screen is used, falling back to the general settings
        // screen if it fails.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Intent e = new Intent();
                e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                e.setData(uri);
                activity.startActivity(e);
                return;
            } catch (Exception ignored) {
                try {
                    Intent settings = new Intent("android.settings.SETTINGS");
                    activity.startActivity(settings);
                } catch (Exception ignoredToo) {
                    // settings screen is unavailable
                }
            }
        } else {
            // Below API 23, only the general settings screen is tried.
            try {
                Intent settings = new Intent("android.settings.SETTINGS");
                activity.startActivity(settings);
            } catch (Exception ignored) {
                // settings screen is unavailable
            }
        }

    }
}
