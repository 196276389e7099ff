/*
 * Worker-thread task for NORMAL reportV2 calls: it writes the JSON into the user_v2 file cache,
 * then asks trySync whether a sync is due.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;

public final class ReportRunnable implements Runnable {
    public final ReporterImpl reporter;
    public final String content;

    public ReportRunnable(ReporterImpl reporterImpl, String contentJsonString_) {
        this.reporter = reporterImpl;
        this.content = contentJsonString_;
    }

    @Override
    public final void run(){
        FileCache cache=new FileCache();
        String contentJsonString_=content;
        FileCache savedCache=cache.fromData(contentJsonString_);
        savedCache.save(ReporterImpl.getReportFilePath(reporter, "user_v2"));
        // trySync posts SyncTask to this same looper, so a sync it triggers can only start after
        // this save has finished.
        ReporterImpl.trySync(reporter);
    }
}
