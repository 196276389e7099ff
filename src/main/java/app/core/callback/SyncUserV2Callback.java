/*
 * FileCache callback for the user_v2 cache: each onLoaded call posts a SyncUserV2Request to the
 * worker handler, addressed to the upgrade state's nrUrl plus /api/v1/behaviors_log. Nothing is
 * sent while the handler is null.
 */
package app.core.callback;

import android.os.Handler;

import com.netease.android.cloudgame.enhance.analysis.FileCache;

import app.core2.EnhanceManager;

public final class SyncUserV2Callback implements FileCache.Callback {
    public final SyncTask task;

    @Override
    public void onLoaded(FileCache cache, String key) {
        Handler handler=task.reporter.workerHandler;
        if(handler!=null){
            SyncUserV2Request request=new SyncUserV2Request(cache,key,EnhanceManager.getUpgradeState().getNrUrl("/api/v1/behaviors_log"));
            handler.post(request);
        }
    }

    public SyncUserV2Callback(SyncTask syncLogtask) {
        this.task = syncLogtask;
    }

}
