/*
 * Error callback that ignores the code and message and starts GameActivity with the activity, game
 * code and game parameter given at construction, so a failed request still launches the game.
 */
package app.gaming.launch;

import android.app.Activity;

import com.netease.android.cloudgame.gaming.GameActivity;
import com.netease.android.zennorio.network.SimpleHttp;

public final class GameActivityStarter implements SimpleHttp.ErrorCallback {
    public final Activity activity;
    public final String gameCode;
    public final String gameParam;

    public GameActivityStarter(Activity activity, String gameCode, String gameParam) {
        this.activity = activity;
        this.gameCode = gameCode;
        this.gameParam = gameParam;
    }

    @Override
    public final void onError(int i, String s) {
        GameActivity.startGame(activity, gameCode, gameParam);
    }
}
