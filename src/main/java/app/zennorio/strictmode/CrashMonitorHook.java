/*
 * Installed by CrashMonitor.start with the context and the monitor itself.
 */
package app.zennorio.strictmode;

import android.content.Context;

public interface CrashMonitorHook {
    void install(Context context, MonitorContext monitorContext);
}
