/*
 * GET request for game info that decides which quality flow the quality menu view opens. The
 * constructor wires both callbacks before the request is sent. On success, handleResponse opens
 * the plain quality flow with the game id when the start parameters support Blu-ray, and the pay
 * flow with the user info when they do not. On any error, the code and message are logged and the
 * pay flow opens as well.
 */
package app.mini.menu;

import com.netease.android.cloudgame.gaming.view.menu.MobileMenuQualityView;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.game.netstats.GameRuntime;
import app.session.model.GameInfo;
import app.xlog.NcgLog;

public class QualityRequest extends SimpleHttp.GetRequest<GameInfo> {
    public final MobileMenuQualityView view;
    public final GameRuntime gameContext;
    public final String gameId;
    public final UserInfoResponse userInfo;
    public QualityRequest(MobileMenuQualityView view, String url, GameRuntime gameContext, String gameId, UserInfoResponse userInfo) {
        super(url);
        this.view = view;
        this.gameContext = gameContext;
        this.gameId = gameId;
        this.userInfo = userInfo;
        successCallback = (r)-> {
            this.handleResponse(this.gameContext, this.gameId, this.userInfo, r);
        };
        GameRuntime runtime = this.gameContext;
        UserInfoResponse info = this.userInfo;
        errorCallback = (code, msg) -> {
            NcgLog.errorObjects("get game info error, code = " + code + ", msg = " + msg);
            // A failed lookup leads to the same pay path as a game without Blu-ray support.
            MobileMenuQualityView.onQualityPayRequested(view, runtime, info);
        };
    }

    public void handleResponse(GameRuntime gameContext, String gameId, UserInfoResponse userInfo, GameInfo gameInfo) {
        // When startParams is null, the game is treated as not supporting Blu-ray, so the pay path
        // is taken.
        if (gameInfo.startParams != null && gameInfo.startParams.supportBluray) {
            MobileMenuQualityView.onQualityRequested(view, gameContext, gameId);
        } else {
            MobileMenuQualityView.onQualityPayRequested(view, gameContext, userInfo);
        }
    }
}
