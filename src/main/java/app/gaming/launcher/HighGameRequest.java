/*
 * GET request for a GameInfo whose success and error handlers are set in the constructor and
 * report back to the launcher passed in; both handlers first clear the launcher's isSilent flag.
 */
package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo;

public class HighGameRequest extends SimpleHttp.GetRequest<GameInfo> {

    public final GameLauncher.DefaultLauncher launcher;
    public final Activity activity;

    public HighGameRequest(GameLauncher.DefaultLauncher self, String url,Activity activity_){
            super(url);
        launcher = self;
        activity = activity_;

        Activity currentActivity = activity;
            successCallback = (code) -> {
                launcher.isSilent = false;

                // When checkActivity returns true nothing more happens; otherwise the loaded
                // result moves on to the launcher's mobile-network check.
                if (GameLauncher.DefaultLauncher.checkActivity(launcher, currentActivity)) {
                } else {
                    GameLauncher.DefaultLauncher.checkMobileNetwork(launcher, currentActivity, code);
                }
            };
            errorCallback = (code,message) -> {
                launcher.isSilent = false;
               GameLauncher.DefaultLauncher.failWithMessageCode(launcher, code,message);
            };
        }
    }
