/*
 * Stateless flow step callback, shared through the single INSTANCE, that passes each result value
 * to the launcher's static returnNull helper and returns null.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.platform.misc.AuthResult;

public final class DismissStepCallback implements AuthResult.Callback {

   public static final DismissStepCallback INSTANCE = new DismissStepCallback();
   private DismissStepCallback() {

    }

    public final Object onResult(Object value) {
        GameLauncher.DefaultLauncher.returnNull(value);
        return null;
}
}
