/*
 * Flow step callback that passes its stored AuthResult and the incoming value to the launcher's
 * static completeNoValue helper, and always returns null itself.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;

public final class FlowStepCallback implements AuthResult.Callback {

   public final AuthResult flow;

    public FlowStepCallback(AuthResult flow) {
        this.flow = flow;
    }

    public final Object onResult(Object value) {
        GameLauncher.DefaultLauncher.completeNoValue(flow, value);
        return null;
}
}
