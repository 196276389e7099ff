/*
 * Flow step callback that ignores the incoming value, asks the launcher to prepare a ticket for
 * the stored launch request's game code, and returns whatever prepareTicket gives back.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;

public final class ResumeStepCallback implements AuthResult.Callback {

    public final GameLauncher.LaunchRequest launchInfo;
    public final GameLauncher.DefaultLauncher launcher;

    public ResumeStepCallback(GameLauncher.DefaultLauncher self,GameLauncher.LaunchRequest launchInfo_)
    {
        this.launcher =self;
        launchInfo = launchInfo_;
    }


    public final Object onResult(Object value) {
        return launcher.prepareTicket(launchInfo.gameCode);

    }
}
