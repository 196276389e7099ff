/*
 * FileCache callback that SyncTask uses for the game cache: for the entry it is given, it posts a
 * SyncGameRequest to the worker handler, aimed at the upgrade state's /api/v2/client-errors URL.
 * With no handler, the entry stays on disk.
 */
package app.core.callback;

import android.os.Handler;

import com.netease.android.cloudgame.enhance.analysis.FileCache;

import app.core2.EnhanceManager;

public final class SyncGameCallback implements FileCache.Callback {
    public final SyncTask task;

    @Override
    public void onLoaded(FileCache cache, String key){
        Handler handler=task.reporter.workerHandler;
        if(handler!=null){
            SyncGameRequest request=new SyncGameRequest(cache,key, EnhanceManager.getUpgradeState().getApiUrl("/api/v2/client-errors"));
            handler.post(request);
        }
    }

    public SyncGameCallback(SyncTask syncGametask) {
        this.task = syncGametask;

    }
}
