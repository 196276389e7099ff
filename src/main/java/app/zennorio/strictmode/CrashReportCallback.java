/*
 * On a Java crash, it logs the throwable, merges the extra info of every registered provider into
 * one map, and stores that map as JSON in the kit's current "info" parameter. Providers that
 * return null are skipped. When two providers return the same key, the value read later wins.
 */
package app.zennorio.strictmode;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;

import app.xlog.NcgLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class CrashReportCallback implements JavaCrashCallBack {
    public static final CrashReportCallback instance = new CrashReportCallback();

    @Override // com.netease.androidcrashhandler.javacrash.JavaCrashCallBack
    public final void crashCallBack(Throwable throwable) {
        NcgLog.errorFormatWithStack("CrashMonitor", throwable, "Crash Found!");
        Map<String, Object> map = new HashMap<>();
        // Holding the set's lock keeps its contents fixed during iteration against changes made
        // under the same lock.
        synchronized (CrashMonitor.crashInfoProviders) {
            Iterator<CrashInfoProvider> iterator = CrashMonitor.crashInfoProviders.iterator();
            while (iterator.hasNext()) {
                Map<String, Object> extraInfo = iterator.next().getExtraInfo();
                if (extraInfo != null) {
                    map.putAll(extraInfo);
                }
            }
        }
        // Any failure while storing the JSON is ignored, so the crash handling goes on.
        try {
            NTCrashHunterKit.sharedKit().getmCurrentParamsInfo().putParam("info", new JSONObject(map).toString());
        } catch (Throwable unused) {
        }
    }
}
