/*
 * GET request for a game's remaining trial data that ends in the launcher's checkPlayPermission
 * for the same activity, GameInfo and AuthResult on both outcomes. On success the response is
 * first stored in the GameInfo's trialRemain field; on error the check runs with the GameInfo
 * unchanged, so the permission check happens either way.
 */
package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;

import app.platform.misc.AuthResult;
import app.session.model.GameInfo;

public class TrialRemainRequest extends SimpleHttp.GetRequest<TrialGameRemainResp> {
    public final GameLauncher.DefaultLauncher launcher;
    public final Activity activity;
    public final GameInfo gameInfo;
    public final AuthResult flow;

    public TrialRemainRequest(GameLauncher.DefaultLauncher self, String url,Activity activity_, GameInfo gameInfo_, AuthResult flow_)
    {
        super(url);
        launcher = self;
        activity = activity_;
        gameInfo = gameInfo_;
        flow = flow_;
        Activity currentActivity = activity;
        GameInfo currentGameInfo = gameInfo;
        AuthResult currentFlow = flow;

        // The error code and message are dropped; only the captured activity, game info and flow
        // are passed on.
        errorCallback = (code,message) ->{
            GameLauncher.DefaultLauncher.checkPlayPermission(launcher, currentActivity, currentGameInfo, currentFlow);
        };

        GameInfo info_ = gameInfo;
        Activity currentActivity_ = activity;
        AuthResult authFlow = flow;
        successCallback = (info) ->{
            onTrialRemainLoaded(info_,currentActivity_,authFlow,info);
        };
    }
    /**
     * Changes the shared GameInfo before the check, so checkPlayPermission and any later reader of
     * info see the new trialRemain.
     */
    public void  onTrialRemainLoaded(GameInfo info,Activity curActivity,AuthResult flow,TrialGameRemainResp trialGameRemainResp)
    {
        info.trialRemain = trialGameRemainResp;
        GameLauncher.DefaultLauncher.checkPlayPermission(launcher, curActivity, info, flow);

    }
}
