// Stand-in for the crash-reporting SDK's ANR watchdog thread. This build starts none; the type
// lets CrashMonitor find and stop one in processes other than the UI process.
package com.netease.androidcrashhandler.anr;

public class ANRWatchDog extends Thread {
}
