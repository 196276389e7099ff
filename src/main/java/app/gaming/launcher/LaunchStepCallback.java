/*
 * Flow step callback that ignores the incoming value and continues by asking the launcher to
 * request a ticket for the regions of the stored launch request, returning that call's result.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;

public final class LaunchStepCallback implements AuthResult.Callback {

    public final GameLauncher.LaunchRequest launchInfo;
    public final GameLauncher.DefaultLauncher launcher;

    public LaunchStepCallback(GameLauncher.DefaultLauncher self,GameLauncher.LaunchRequest launchInfo_)
    {
        this.launcher =self;
        launchInfo = launchInfo_;
    }

    public final Object onResult(Object value) {
        return launcher.requestTicketForRegions(launchInfo);
    }
}
