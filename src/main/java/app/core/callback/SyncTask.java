/*
 * Sync job that trySync posts to the worker thread. It reads the login state once, then loads the
 * user, game and user_v2 caches in that order. Each cache gets a callback that posts one upload
 * request per loaded entry. User entries go to v2 or v1 behaviors depending on that single login
 * check, game entries go to client-errors, and user_v2 entries go to behaviors_log.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.FileCache;

import app.session.SessionManager;
import app.xlog.NcgLog;

public final class SyncTask implements Runnable {
    public final ReporterImpl reporter;
    
    public SyncTask(ReporterImpl reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        SessionManager loginProvider= SessionManager.getInstance();
        boolean sessionValid=loginProvider.isLoggedIn();
        String path_=ReporterImpl.getReportFilePath(reporter, "user");
        SyncUserCallback syncUserCallback=new SyncUserCallback(this,sessionValid);
        FileCache.Companion.loadAll(path_,syncUserCallback);

        String g_path_=ReporterImpl.getReportFilePath(reporter, "game");
        SyncGameCallback syncGameCallback=new SyncGameCallback(this);
        FileCache.Companion.loadAll(g_path_,syncGameCallback);

        String v2_path_=ReporterImpl.getReportFilePath(reporter, "user_v2");
        SyncUserV2Callback syncUserV2Callback=new SyncUserV2Callback(this);
        FileCache.Companion.loadAll(v2_path_,syncUserV2Callback);

        NcgLog.infoTagged(reporter.tag, "mSyncCycle");
    }
}
