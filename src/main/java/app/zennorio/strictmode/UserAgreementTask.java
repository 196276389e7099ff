/*
 * Shared Runnable that calls the crash kit's throughUserAgreement and logs the call, so it can be
 * posted wherever a Runnable is accepted.
 */
package app.zennorio.strictmode;

import com.netease.androidcrashhandler.NTCrashHunterKit;

import app.xlog.NcgLog;

public final class UserAgreementTask implements Runnable {
    public static final UserAgreementTask instance = new UserAgreementTask();

    @Override // java.lang.Runnable
    public final void run() {
        NTCrashHunterKit.sharedKit().throughUserAgreement();
        NcgLog.infoTagged("CrashMonitor", "throughUserAgreement");
    }
}
