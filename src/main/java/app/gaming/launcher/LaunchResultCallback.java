/*
 * Passes an asynchronous result on to the launcher's confirmation dialog, together with the
 * activity, callback and game info held at construction. The result is cast to Boolean, so it must
 * be a Boolean or null.
 */
package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.core.async.AsyncCallback;
import app.platform.misc.AuthResult;
import app.session.model.GameInfo;

public final class LaunchResultCallback implements AsyncCallback {
    public final GameLauncher.DefaultLauncher launcher;

    public final Activity activity;

    public final AuthResult callback;

    public final GameInfo resultHandler;

    public LaunchResultCallback(GameLauncher.DefaultLauncher launcher, Activity activity, AuthResult callback, GameInfo resultHandler) {
        this.launcher = launcher;
        this.activity = activity;
        this.callback = callback;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onResult(Object obj) {
        this.launcher.showConfirmDialog(this.activity, this.callback, this.resultHandler, (Boolean) obj);
    }
}
