/*
 * Starts the crash-reporting kit once per process and then installs the monitor hooks. start
 * initialises the kit, logs its last-crash and last-ANR flags, and sets report parameters,
 * including the launch time and an engine version string. It then registers CrashReportCallback,
 * starts hunting, and stops ANR watchdog threads outside the main process. Any error during that
 * setup is swallowed, and the hooks are installed either way. CrashReportCallback reads the
 * providers in the shared set when a Java crash is reported.
 */
package app.zennorio.strictmode;

import android.content.Context;

import androidx.collection.ArraySet;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.anr.ANRWatchDog;
import com.netease.androidcrashhandler.entity.param.ParamsInfo;

import app.util.UrlBuilder;
import app.gaming.keymap.ExtFunctionsKt;
import app.platform.misc.AppInfo;
import app.platform.misc.ProcessUtils;
import app.xlog.NcgLog;

import kotlin.jvm.internal.Intrinsics;

public final class CrashMonitor implements MonitorContext {
    /**
     * Set before setup runs, so a second call returns at once even if the first setup threw.
     */
    public static volatile boolean started;
    public static volatile boolean enabled;
    public static final CrashMonitor instance = new CrashMonitor();
    /**
     * CrashReportCallback iterates this set while holding its lock, so changes made under the same
     * lock cannot overlap that read.
     */
    public static final ArraySet<CrashInfoProvider> crashInfoProviders = new ArraySet<>();
    /**
     * start installs these in array order and passes this instance to each as its MonitorContext.
     */
    public static final CrashMonitorHook[] monitorHooks = {new DefaultMonitorHook(), new StrictModeWatcher(), new BlockDetector()};

    public final String getEngineVersion() {
        StringBuilder builder = UrlBuilder.newBuilder("current cloud game code = mhxy3d_mini_ad, commitHash = ");
        builder.append(CGApp.getAppInfo().clientVersion);
        NcgLog.infoTagged("CrashMonitor", builder.toString());
        String str = CGApp.getAppInfo().clientVersion;
        // Joins client version and build time with an underscore; for example, "3.5.0" and "1234"
        // give "3.5.0_1234".
        return "" + str + "_" + CGApp.getAppInfo().buildTime;
    }

    // Stops the ANR watchdog threads outside the UI process
    public final void checkAnrWatchDog() {
        if (ProcessUtils.isMainProcess()) {
            NcgLog.infoFormat("CrashMonitor", "ui process,keep ANRWatchDog", android.os.Process.myPid());
        } else {
            Thread current = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(current, "Thread.currentThread()");
            ThreadGroup threadGroup = current.getThreadGroup();
            Thread[] threads;
            // activeCount is only an estimate; enumerate fills at most the array's length, and
            // unused slots stay null and fail the instanceof test. Passing false limits the scan
            // to threads directly in this group.
            if (threadGroup != null) {
                threads = new Thread[threadGroup.activeCount()];
                threadGroup.enumerate(threads, false);
            } else {
                threads = new Thread[0];
            }
            // Every watchdog thread found is interrupted and logged, one log line per thread.
            for (Thread thread : threads) {
                if (thread instanceof ANRWatchDog) {
                    thread.interrupt();
                    NcgLog.infoFormat("CrashMonitor", "not ui process,stop ANRWatchDog", android.os.Process.myPid());
                }
            }
        }
    }

    public final void setUserId(String uid) {
        // A null id throws; with an id, a missing params object is skipped and any failure while
        // writing the uid is ignored.
        if (uid != null) {
            try {
                ParamsInfo paramsInfo = NTCrashHunterKit.sharedKit().getmCurrentParamsInfo();
                if (paramsInfo != null) {
                    paramsInfo.putParam("uid", uid);
                }
            } catch (Throwable unused) {
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }
    }

    public final void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        try {
            NTCrashHunterKit.sharedKit().init(context);
            NTCrashHunterKit sharedKit = NTCrashHunterKit.sharedKit();
            Intrinsics.checkNotNullExpressionValue(sharedKit, "NTCrashHunterKit.sharedKit()");
            boolean isLastTimeCrash = sharedKit.isLastTimeCrash();
            NTCrashHunterKit sharedKit2 = NTCrashHunterKit.sharedKit();
            Intrinsics.checkNotNullExpressionValue(sharedKit2, "NTCrashHunterKit.sharedKit()");
            NcgLog.infoTagged("CrashMonitor", "isLastTimeCrash:" + isLastTimeCrash + " isLastTimeAnr:" + sharedKit2.isLastTimeAnr());
            NTCrashHunterKit.sharedKit().setParam("project", "");
            NTCrashHunterKit.sharedKit().setParam("appkey", "");
            NTCrashHunterKit infoKit = NTCrashHunterKit.sharedKit();
            // The launch time is stored as text in the pattern yyyy-MM-dd'T'HH:mm:ssZ.
            infoKit.setParam("info", ExtFunctionsKt.formatTime(CGApp.launchTime, "yyyy-MM-dd'T'HH:mm:ssZ"));
            NTCrashHunterKit.sharedKit().setParam("engine_version", getEngineVersion());
            NTCrashHunterKit sharedKit3 = NTCrashHunterKit.sharedKit();
            context.getApplicationContext();
            sharedKit3.setParam("res_version", String.valueOf(AppInfo.getVersionCode()));
            NTCrashHunterKit.sharedKit().setJavaCrashCallBack(CrashReportCallback.instance);
            NTCrashHunterKit.sharedKit().startHuntingCrash();
            // Checked once, at the end of setup; watchdog threads created later are not touched.
            checkAnrWatchDog();
            NcgLog.infoTagged("CrashMonitor", "start monitor");
        } catch (Throwable unused) {
        }
        // Runs even when kit setup threw, because the catch above swallows every Throwable.
        for (CrashMonitorHook crashMonitorHook : monitorHooks) {
            crashMonitorHook.install(context, instance);
        }
    }
}
