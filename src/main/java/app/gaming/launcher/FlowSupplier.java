/*
 * No-argument Kotlin function that, when invoked, returns whatever the launcher's static
 * completeUnit helper gives for the AuthResult captured at construction.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;
import kotlin.jvm.functions.Function0;

public final class FlowSupplier implements Function0 {
    public final AuthResult flow;

    public FlowSupplier(AuthResult flow) {
       this.flow = flow;
    }


    public final Object invoke() {
        return GameLauncher.DefaultLauncher.completeUnit(this.flow);
  }
}
