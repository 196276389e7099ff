package app.zennorio.strictmode;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.android.zennorio.crash.EscapeTunnelActivity;

/**
 * Shows each uncaught exception on the crash screen (EscapeTunnelActivity, in its own process),
 * then hands it on to the handler that was installed before.
 */
public final class DefaultMonitorHook implements CrashMonitorHook {
    @Override
    public void install(Context context, MonitorContext monitorContext) {
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                Intent intent = new Intent(appContext, EscapeTunnelActivity.class);
                intent.putExtra("I", Log.getStackTraceString(throwable));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } catch (Throwable ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
