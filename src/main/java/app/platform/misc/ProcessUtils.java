/*
 * Identifies which of the app's processes is running, from its process name, and caches each
 * answer in static fields. getProcessName tries the platform API first, then ActivityThread by
 * reflection, then a pid scan of running processes. The main process is the one named after the
 * package. The suffix after the first colon is compared with fixed names for the remote and core
 * checks. exitProcess finishes tracked activities and kills this process.
 */
package app.platform.misc;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;
import com.netease.android.cloudgame.application.CGApp;

import java.util.List;

public class ProcessUtils {
    public static Boolean isMainProcessCache;
    public static Boolean isRemoteProcessCache;
    public static Boolean isCoreProcessCache;
    public static Boolean processFlag;
    public static String processNameCache;
    public static String processSuffixCache;

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            // Before Android P, currentProcessName is called by reflection. Any failure falls
            // through to the pid scan, where every failure yields an empty string.
            return (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            int pid = Process.myPid();
            try {
                List<ActivityManager.RunningAppProcessInfo> ips = ((ActivityManager) CGApp.getApplication().getSystemService("activity")).getRunningAppProcesses();
                if (ips == null || ips.isEmpty()) {
                    return "";
                }
                for (ActivityManager.RunningAppProcessInfo appProcess : ips) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
                return "";
            } catch (Throwable t) {
                return "";
            }
        }
    }

    public static boolean isMainProcess() {
        if (isMainProcessCache != null) {
            return isMainProcessCache;
        }
        boolean isMain;
        String mainProcessName = CGApp.getApplication().getPackageName();
        if (processNameCache == null) {
            // An empty or null name never equals the package name, so a failed lookup caches
            // false.
            processNameCache = getProcessName();
        }
        if (mainProcessName.equals(processNameCache)) {
            isMain = true;
        } else {
            isMain = false;
        }
        isMainProcessCache = Boolean.valueOf(isMain);
        return isMain;
    }

    public static boolean isRemoteProcess() {
        if (isRemoteProcessCache != null) {
            return isRemoteProcessCache;
        }
        boolean isRemote;
        if (getProcessSuffix().equals("remote")) {
            isRemote = true;
        } else {
            isRemote = false;
        }
        isRemoteProcessCache = Boolean.valueOf(isRemote);
        return isRemote;
    }

    public static boolean isCoreProcess() {
        // Main and remote processes count as core. Otherwise only the suffix va_core does, and
        // that comparison is cached on its own.
        if (isMainProcess() || isRemoteProcess()) {
            return true;
        }
        if (isCoreProcessCache == null) {
            isCoreProcessCache = Boolean.valueOf(getProcessSuffix().equals("va_core"));
        }
        if (isCoreProcessCache.booleanValue()) {
            return true;
        }
        return false;
    }

    public static String getProcessSuffix() {
        if (processSuffixCache != null) {
            return processSuffixCache;
        }
        String processSuffix = "";
        String processName = getProcessName();
        // An empty name returns "" without caching, so a later call retries the lookup.
        if (TextUtils.isEmpty(processName)) {
            return processSuffix;
        }
        // Only the first colon splits the name. For example, "pkg:remote" gives "remote", and a
        // name without a colon caches "".
        int idxOfSeparator = processName.indexOf(":");
        if (idxOfSeparator >= 0) {
            processSuffix = processName.substring(idxOfSeparator + 1);
        }
        processSuffixCache = processSuffix;
        return processSuffix;
    }

    public static void exitProcess() {
        try {
            // Activities are finished before the process is killed. An exception from either step
            // is only logged.
            ActivityLifecycleTracker.instance.finishAllActivities();
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }
    }
}
