/*
 * Kotlin one-argument function that casts its argument to a task id string and hands it, together
 * with the JSON, launch request and flags captured at construction, to the launcher's
 * handleQueueing, returning that result.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class LaunchCallback implements Function1 {

    public final JSONObject json;
    public final GameLauncher.LaunchRequest launchInfo;
    public final int flags;
    public final GameLauncher.DefaultLauncher launcher;

    public LaunchCallback( GameLauncher.DefaultLauncher self,JSONObject json_,GameLauncher.LaunchRequest launchInfo_,int flags_)
    {

        launcher =self;
        json = json_;
        launchInfo = launchInfo_;
        flags = flags_;

    }
    public final Object invoke(Object value) {
        String taskId = (String)value;
        return launcher.handleQueueing(json,launchInfo,flags,taskId);
    }
}
