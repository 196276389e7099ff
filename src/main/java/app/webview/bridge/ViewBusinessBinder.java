/*
 * Links the official-business callback from LoginService to the game runtime. On construction it
 * gets the callback for BizType.OFFICIAL and opens its dialog for the view's activity; messages
 * from the dialog go to the runtime as input code 15, and quit requests either stop the runtime
 * with the quit action or run that action at once.
 */
package app.webview.bridge;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.service.ServiceLocator;
import app.service.api.AccountCallback;
import app.service.api.LoginService;
import app.service.api.MessageCallback;

/**
 * 业务回调与游戏 runtime 之间的交互
 */
public class ViewBusinessBinder {

    public AccountCallback statsRequest;
    public GameRuntime runtime;

    public ViewBusinessBinder(View view, GameRuntime runtime) {
        this.runtime = runtime;
        statsRequest = ServiceLocator.getService(LoginService.class).getCallback(BizType.OFFICIAL);
        statsRequest.showDialog(ExtFunctionsKt.findActivity(view), new MessageCallback() {
            @Override
            public void onMessage(@NonNull String msg) {
                // The runtime field is read when each message arrives, so messages that arrive
                // after it has been set to null are dropped.
                GameRuntime current = ViewBusinessBinder.this.runtime;
                if (current != null) {
                    current.sendInput(15, msg);
                }
            }

            @Override
            public void runWhenReady(boolean forceQuit, @NonNull Runnable quit) {
                if (forceQuit) {
                    // With forceQuit, quit is handed to stopRuntime instead of being run here.
                    ViewBusinessBinder.this.runtime.stopRuntime(quit);
                } else {
                    quit.run();
                }
            }
        });
    }
}
