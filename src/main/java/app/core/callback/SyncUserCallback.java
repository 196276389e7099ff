/*
 * FileCache callback for the user cache: each onLoaded call posts a SyncUserRequest to the worker
 * handler. It picks /api/v2/behaviors or /api/v1/behaviors from the login state SyncTask captured
 * when it started, not the state at upload time.
 */
package app.core.callback;

import android.os.Handler;

import com.netease.android.cloudgame.enhance.analysis.FileCache;

import app.core2.EnhanceManager;

public final class SyncUserCallback implements FileCache.Callback {
    public final SyncTask task;
    public final boolean loggedIn;

    @Override
    public void onLoaded(FileCache cache, String str) {
        Handler handler=task.reporter.workerHandler;
        if(handler!=null){
            SyncUserRequest request=new SyncUserRequest(this,cache,str,EnhanceManager.getUpgradeState().getApiUrl(loggedIn ? "/api/v2/behaviors" : "/api/v1/behaviors"));
            handler.post(request);
        }
    }

    public SyncUserCallback(SyncTask syncTask, boolean LoginStatus) {
        this.task = syncTask;
        this.loggedIn = LoginStatus;
    }

}
