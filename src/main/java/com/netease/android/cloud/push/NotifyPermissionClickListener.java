package com.netease.android.cloud.push;

import android.content.Context;
import android.view.View;

/**
 * Buttons of the notification-permission prompt: type 0 opens the notification settings, type 1
 * stores the "snp" flag in "enhance_notify" so the prompt is not shown again.
 */
public final class NotifyPermissionClickListener implements View.OnClickListener {

    public final int type;
    public final PushActivity activity;

    public NotifyPermissionClickListener(int type, PushActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (type == 0) {
            PushActivity.openNotificationSettings(activity);
        } else {
            activity.getSharedPreferences("enhance_notify", Context.MODE_PRIVATE).edit().putBoolean("snp", true).apply();
        }
    }
}
