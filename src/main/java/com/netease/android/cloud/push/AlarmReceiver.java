/*
 * Handles an alarm broadcast by running the push keep-alive check while holding a partial wake
 * lock, so the CPU stays awake for the check. If the lock cannot be taken, the failure is logged
 * and the check still runs. The lock is released afterwards only if it was created.
 */
package com.netease.android.cloud.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.xlog.NcgLog;
import app.push2.KeepAlive;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        NcgLog.debugTagged(TAG, "onReceive");

        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            // Acquiring with a timeout lets the lock lapse on its own even if the release below is
            // never reached.
            wakeLock.acquire(34L);
        } catch (Throwable th) {
            NcgLog.errorObjects(TAG, th, "fail to acquire wakelock");
        }

        KeepAlive.checkKeepAlive(context);

        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                //ignore
            }
        }
    }
}
