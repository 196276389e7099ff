// Stand-in for the crash-reporting SDK's NTCrashHunterKit (a vendor SDK that can't be had here).
// It keeps the parameters set on it, hands uncaught Java exceptions to the app's callback before
// the previous handler, and remembers across starts, with a marker file, whether the last run
// crashed. Nothing is uploaded anywhere.
package com.netease.androidcrashhandler;

import android.content.Context;

import com.netease.androidcrashhandler.entity.param.ParamsInfo;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;

import java.io.File;
import java.io.IOException;

public final class NTCrashHunterKit {
    private static final NTCrashHunterKit kit = new NTCrashHunterKit();

    private final ParamsInfo paramsInfo = new ParamsInfo();
    private JavaCrashCallBack javaCrashCallBack;
    private File crashMarker;
    private boolean lastTimeCrash;
    private boolean userAgreed;

    public static NTCrashHunterKit sharedKit() {
        return kit;
    }

    public synchronized void init(Context context) {
        crashMarker = new File(context.getFilesDir(), "crash_hunter_last_crash");
        lastTimeCrash = crashMarker.delete();
    }

    public boolean isLastTimeCrash() {
        return lastTimeCrash;
    }

    public boolean isLastTimeAnr() {
        return false;
    }

    public void setParam(String key, String value) {
        paramsInfo.putParam(key, value);
    }

    public ParamsInfo getmCurrentParamsInfo() {
        return paramsInfo;
    }

    public void setJavaCrashCallBack(JavaCrashCallBack callBack) {
        javaCrashCallBack = callBack;
    }

    public void throughUserAgreement() {
        userAgreed = true;
    }


    public void startHuntingCrash() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                if (crashMarker != null) {
                    crashMarker.createNewFile();
                }
            } catch (IOException ignored) {
            }
            if (javaCrashCallBack != null) {
                javaCrashCallBack.crashCallBack(throwable);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
