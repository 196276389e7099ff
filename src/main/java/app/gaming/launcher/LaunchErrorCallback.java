/*
 * HTTP error callback that turns every error code and message into a launcher failure through
 * failWithException, with null as the third argument.
 */
package app.gaming.launcher;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;

public final class LaunchErrorCallback implements SimpleHttp.ErrorCallback {

    public final GameLauncher.DefaultLauncher launcher;

    public LaunchErrorCallback( GameLauncher.DefaultLauncher self)
    {
        launcher =self;

    }

    public final void onError(int code, String message) {
        launcher.failWithException(code,message,null);
}
}
