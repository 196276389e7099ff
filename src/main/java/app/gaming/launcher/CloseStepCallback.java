/*
 * Flow step callback that hands its stored AuthResult and the incoming value to the launcher's
 * static completeWithNull helper, then returns null.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;

public final class CloseStepCallback implements AuthResult.Callback {

   public final AuthResult flow;

    public CloseStepCallback(AuthResult flow) {
        this.flow = flow;
    }


    public final Object onResult(Object value) {
        GameLauncher.DefaultLauncher.completeWithNull(flow, value);
        return null;
        
}
}
