/*
 * Ignores its input and returns the launcher's prepareTicket result for the game code of the
 * launch request captured at construction.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;

public final class LaunchStateCallback implements AuthResult.Listener {
    public final GameLauncher.DefaultLauncher launcher;
    public final GameLauncher.LaunchRequest launchState;

    public LaunchStateCallback(GameLauncher.DefaultLauncher launcher, GameLauncher.LaunchRequest launchState) {
        this.launcher = launcher;
        this.launchState = launchState;
    }

    @Override
    public final Object onResult(Object obj) {
        return launcher.prepareTicket(launchState.gameCode);
    }
}
